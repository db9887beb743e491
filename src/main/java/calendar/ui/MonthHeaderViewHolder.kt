/*
 * Wraps a month-header binding, using its root view as the item view.
 */
package calendar.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.MonthHeaderItemBinding

class MonthHeaderViewHolder(val binding: MonthHeaderItemBinding) :
    RecyclerView.ViewHolder(binding.root)
