package calendar.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.api.provider.Resource
import app.calendar2.CalendarDates

/**
 * Puts one year's event dates into [BaseCalendarViewModel.monthsByYear] once they have loaded,
 * then stops following that request.
 */
class MonthsObserver(
    private val viewModel: BaseCalendarViewModel,
    private val requestedMonths: LiveData<Resource<CalendarDates>>,
    private val year: Int
) : Observer<Resource<CalendarDates>> {

    override fun onChanged(value: Resource<CalendarDates>) {
        // Loading is skipped, so the request stays a source until a final answer.
        if (value is Resource.ApiResultLoading) return
        if (value is Resource.ApiResultSuccess) {
            // A new map is assigned so observers see a change. A year loaded twice keeps the
            // latest dates.
            viewModel.monthsByYear.value =
                viewModel.monthsByYear.value.orEmpty() + (year to value.data.dates)
        }
        // Success or failure alike ends the request. A failed year adds nothing to the map.
        viewModel.monthsByYear.removeSource(requestedMonths)
    }
}
