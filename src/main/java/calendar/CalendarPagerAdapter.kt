package calendar

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import calendar.ui.BaseCalendarViewModel
import calendar.ui.CalendarDayAdapter
import calendar.ui.CalendarMonth
import calendar.ui.MonthHeaderViewHolder
import databinding.MonthHeaderItemBinding

/**
 * The pages of the calendar pager, one month each: the weekday header over the month's days.
 */
class CalendarPagerAdapter(private val viewModel: BaseCalendarViewModel) :
    ListAdapter<CalendarMonth, MonthHeaderViewHolder>(MONTH_DIFF) {

    companion object {
        /**
         * A month is known by its yyyy-MM key.
         */
        val MONTH_DIFF = object : DiffUtil.ItemCallback<CalendarMonth>() {
            // The same month keeps its page across lists, so a year added in front shifts pages
            // instead of rebuilding them.
            override fun areItemsTheSame(oldItem: CalendarMonth, newItem: CalendarMonth) =
                oldItem.yearMonth == newItem.yearMonth

            override fun areContentsTheSame(oldItem: CalendarMonth, newItem: CalendarMonth) =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHeaderViewHolder {
        val binding = MonthHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // One day adapter per page holder, created once and reused when the holder shows another
        // month.
        binding.daysList.adapter = CalendarDayAdapter(viewModel)
        return MonthHeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MonthHeaderViewHolder, position: Int) {
        // The cast relies on the adapter set in onCreateViewHolder.
        val dayAdapter = holder.binding.daysList.adapter as CalendarDayAdapter
        // The days are drawn again even when they are the same, so their event dots follow the
        // latest dates.
        dayAdapter.submitList(getItem(position).days) {
            dayAdapter.notifyItemRangeChanged(0, dayAdapter.itemCount)
        }
    }
}
