/*
 * Keeps a DocumentItemBinding whose root is the item view.
 */
package app.clicks

import androidx.recyclerview.widget.RecyclerView
import app.databinding.DocumentItemBinding

class BindingViewHolder(val binding: DocumentItemBinding) : RecyclerView.ViewHolder(binding.root)
