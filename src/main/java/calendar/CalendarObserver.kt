package calendar

import androidx.lifecycle.Observer
import calendar.ui.CalendarMonth
import com.branelor.calendar.ui.CalendarView

/**
 * Observer of a [CalendarView]'s view model: [kind] 0 takes the month pages, 1 the dates that have
 * events.
 */
class CalendarObserver(private val view: CalendarView, private val kind: Int) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        // Before the view has its adapter, the change is dropped.
        val adapter = view.adapter ?: return
        when (kind) {
            0 -> {
                // A null month list changes nothing.
                val months = value as List<CalendarMonth>? ?: return
                val pager = view.binding.viewPager
                // Taken before submitList, since currentList is the new list once the diff is
                // applied.
                val shown = adapter.currentList
                // Positions are adjusted only after the diff is in, so they count the new pages.
                // For example, 12 shown pages and 24 new ones move the current page 12 forward.
                adapter.submitList(months) {
                    when {
                        // The first pages open on the page the view model starts from (this month).
                        shown.isEmpty() ->
                            view.binding.viewModel?.monthPosition?.value?.let { pager.setCurrentItem(it, false) }
                        // A year put in front moves every page back by its months; the page shown
                        // stays the same.
                        months.first().yearMonth != shown.first().yearMonth ->
                            pager.setCurrentItem(pager.currentItem + months.size - shown.size, false)
                    }
                }
            }
            // The dots of the days with events follow the new dates.
            else -> adapter.notifyItemRangeChanged(0, adapter.itemCount)
        }
    }
}
