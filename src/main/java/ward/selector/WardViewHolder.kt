/*
 * Holds a ward row's binding and uses its root as the item view.
 */
package ward.selector

import androidx.recyclerview.widget.RecyclerView

import databinding.WardListItemBinding

class WardViewHolder(val binding: WardListItemBinding) : RecyclerView.ViewHolder(binding.root)
