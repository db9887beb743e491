/*
 * Keeps a SecondaryDocumentItemBinding for one RecyclerView row, using its root as the item view.
 */
package app.clicks

import androidx.recyclerview.widget.RecyclerView
import app.databinding.SecondaryDocumentItemBinding

class SecondaryBindingViewHolder(val binding: SecondaryDocumentItemBinding) :
    RecyclerView.ViewHolder(binding.root)
