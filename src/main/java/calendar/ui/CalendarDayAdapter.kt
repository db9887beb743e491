/*
 * Binds each `CalendarDay` cell through data binding. `createHolder` gives every binding the view
 * model and four drawable ids, and `onBindViewHolder` sets only the day. `DiffUtil` treats two
 * cells as the same item when their `yearMonthDay` matches, and as unchanged when all fields
 * match.
 */
package calendar.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.recycler.base.BaseListAdapter
import app.recycler.base.BindingViewHolder
import com.branelor.duquoinil.R
import databinding.CalendarDayItemBinding

class CalendarDayAdapter(private val viewModel: BaseCalendarViewModel) :
    BaseListAdapter<CalendarDay, BindingViewHolder>(
        diffCallback = object : DiffUtil.ItemCallback<CalendarDay>() {
            /**
             * All padding cells have an empty `yearMonthDay`, so `DiffUtil` counts them as the
             * same item with equal contents.
             */
            override fun areItemsTheSame(oldItem: CalendarDay, newItem: CalendarDay) =
                oldItem.yearMonthDay == newItem.yearMonthDay

            override fun areContentsTheSame(oldItem: CalendarDay, newItem: CalendarDay) =
                oldItem == newItem
        }
    ) {

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        (holder as CalendarDayViewHolder).binding.also {
            it.day = getItem(position)
        }
    }

    override fun createHolder(group: ViewGroup, viewType: Int): BindingViewHolder {
        return CalendarDayItemBinding.inflate(
            LayoutInflater.from(group.context), group, false
        ).run {
            viewModel = this@CalendarDayAdapter.viewModel
            todayForeground = R.drawable.calendar_day_item_fg_today
            selectedForeground = R.drawable.calendar_day_item_fg_selected
            primaryCircle = R.drawable.circle_small_primary_color
            transparentCircle = R.drawable.circle_small_transparent
            CalendarDayViewHolder(this)
        }
    }
}
