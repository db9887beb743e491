/*
 * Holds the binding for the adapter's add-photo slot so the adapter can set the slot's listener
 * and position.
 */
package app.imageeditor

import androidx.recyclerview.widget.RecyclerView
import com.branelor.duquoinil.databinding.EmptyPositionItemBinding

class EmptyPositionViewHolder(var binding: EmptyPositionItemBinding) : RecyclerView.ViewHolder(binding.root)
