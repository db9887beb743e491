/*
 * Builds a month-by-month calendar grid for the years around today, tracks today and the selected
 * day, and gathers event dates per year. In `init`, the months for last, this and next year are
 * built on `Dispatchers.Default` and posted along with the scroll positions. Each `buildMonths`
 * call also launches a loader that feeds that year's event dates into `monthsByYear`, which
 * `calendarEventDates` flattens into one list. `loadPreviousYear` and `loadNextYear` extend the
 * grid at either end, and subclasses supply the event source, selection handling and reload.
 */
package calendar.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.base3.BaseViewModel
import app.calendar.CalendarApiHolder
import app.calendar.CalendarDataSource
import app.menu.schools.DelegatingObserver
import app.dining.DiningMenu
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseCalendarViewModel(val repository: CalendarApiHolder) : BaseViewModel() {

    companion object {
        /**
         * Each read creates a new formatter, so no `SimpleDateFormat` instance is shared between
         * the background build and other threads.
         */
        val DATE_FORMAT_Y_M get() = SimpleDateFormat("yyyy-MM", Locale.US)
        val DATE_FORMAT_Y_M_D get() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        /** New filters reload one shown year's event dates (DelegatingObserver, for each year). */
        @JvmStatic
        fun updateMonthsLiveData(viewModel: BaseCalendarViewModel, year: Int, filters: List<DiningMenu>) =
            viewModel.updateMonthsLiveData(year, filters)
    }

    /**
     * `buildMonths` moves this calendar forward day by day, so after any build it no longer holds
     * today.
     */
    private val calendar: Calendar = Calendar.getInstance()

    /**
     * Property initializers run before `init`, so this is formatted while `calendar` still holds
     * the current time.
     */
    val todayDate: LiveData<String> = MutableLiveData<String>(
        DATE_FORMAT_Y_M_D.format(calendar.time)
    )

    /**
     * An empty string means no day has been selected yet.
     */
    private val dateSelectionMutable = MutableLiveData<String>("")
    val dateSelection: LiveData<String> = dateSelectionMutable
    abstract fun onDateSelected(s: String)

    /**
     * A tapped day becomes the selection; the list is then loaded for it and the calendar closes.
     */
    fun selectDate(date: String) {
        // The selection is stored first so that `onDateSelected` and `reload` already see the new
        // value.
        dateSelectionMutable.value = date
        onDateSelected(date)
        reload()
    }

    val dateLabelMutable = MutableLiveData<String>()
    val dateLabel: LiveData<String> = dateLabelMutable

    val monthsMutable = MutableLiveData<List<CalendarMonth>>()
    val months: LiveData<List<CalendarMonth>> = monthsMutable

    /**
     * Index of the current month in `months`; `PastYearLoader` adds 12 for each prepended year so
     * it keeps pointing at the same month.
     */
    val lastYearPositionMutable = MutableLiveData<Int>()
    val monthPositionMutable = MutableLiveData<Int>()
    val monthPosition: LiveData<Int> = monthPositionMutable

    /**
     * These two hold year numbers, the first and last year now in `months`, not list indexes.
     */
    val pastYearPositionMutable = MutableLiveData<Int>()
    val futureYearPositionMutable = MutableLiveData<Int>()

    /**
     * For updating the corresponding year's dates.
     */
    val monthsByYear: MediatorLiveData<Map<Int, List<String>>> =
        MediatorLiveData<Map<Int, List<String>>>().apply {
            // Starts as an empty map, so the value is non-null before any source delivers.
            value = mutableMapOf()
        }

    abstract fun reload()

    abstract fun getEventsSource(): LiveData<List<DiningMenu>>

    /**
     * Each call wraps a fresh `CalendarDataSource` flow and adds it as another source, so a second
     * call for the same year adds a new source instead of replacing the old one.
     */
    fun updateMonthsLiveData(year: Int, diningMenus: List<DiningMenu>) {
        val requestedMonths = CalendarDataSource(repository, diningMenus, year).flow.asLiveData()

        monthsByYear.addSource(
            requestedMonths,
            MonthsObserver(this, requestedMonths, year)
        )
    }

    /**
     * Add all the dates for all the months of every loaded year.
     */
    val calendarEventDates: LiveData<List<String>> = liveData(Dispatchers.Default, 5000L) {
        // `collectLatest` drops an unfinished pass when the map changes, and the builder keeps
        // collecting for 5000 ms after the last observer goes inactive.
        monthsByYear.asFlow().collectLatest { datesMap ->
            val newList = mutableListOf<String>()
            datesMap.entries.forEach { entry ->
                newList.addAll(entry.value)
            }
            emit(newList)
        }
    }

    init {
        viewModelScope.launch(Dispatchers.Default) {
            val currentYear = calendar.get(Calendar.YEAR)
            val currentMonth = calendar.get(Calendar.MONTH)

            val months = mutableListOf<CalendarMonth>()
            months.addAll(buildMonths(currentYear - 1)) // Last year
            months.addAll(buildMonths(currentYear)) // Current year
            months.addAll(buildMonths(currentYear + 1)) // Next year

            pastYearPositionMutable.postValue(currentYear - 1)
            futureYearPositionMutable.postValue(currentYear + 1)

            // starting point is 12 months from the last year
            lastYearPositionMutable.postValue(currentMonth + 12)
            // `currentMonth` is zero-based, so in March (2) this is 14, which is March's index
            // within the middle year's twelve months.
            monthPositionMutable.postValue(currentMonth + 12)
            // Posted from Dispatchers.Default, in this order, so the positions are set before the
            // months list reaches its observers.
            monthsMutable.postValue(months)
        }

        // `addSource` has to be called on the main thread, which is why this runs on
        // `Dispatchers.Main`.
        viewModelScope.launch(Dispatchers.Main) {
            monthsByYear.addSource(getEventsSource(), DelegatingObserver(this@BaseCalendarViewModel))
        }
    }

    /**
     * Returns one `CalendarMonth` per month of `year`, each padded for a Monday-first week, and
     * also starts loading that year's event dates.
     */
    fun buildMonths(year: Int): List<CalendarMonth> {

        // This is only launched here, so the event dates arrive after the months are returned.
        viewModelScope.launch(Dispatchers.Main) {
            MonthsForYearLoader(this@BaseCalendarViewModel, year).load()
        }

        val newMonths = mutableListOf<CalendarMonth>()

        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, Calendar.JANUARY)
        calendar.set(Calendar.DAY_OF_MONTH, 1)

        // The loop ends when stepping day by day rolls the calendar into the next year.
        while (calendar.get(Calendar.YEAR) == year) {
            val month = calendar.get(Calendar.MONTH)

            val days = mutableListOf<CalendarDay>()

            // `DAY_OF_WEEK` runs from Sunday=1 to Saturday=7, so a Monday start gives 0 blank
            // cells, Tuesday 1 and Sunday 6.
            val firstDayOfWeek =
                if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) 6
                else calendar.get(Calendar.DAY_OF_WEEK) - 2 // 6 assumes last day of week Sunday

            if (firstDayOfWeek > 0) days.addAll(List(firstDayOfWeek) { CalendarDay() })

            val yearMonthKey = DATE_FORMAT_Y_M.format(calendar.time)
            val monthLabel =
                (calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) ?: "") +
                        " $year"

            // Leaves the calendar on the 1st of the next month, which is where the outer loop
            // continues.
            while (calendar.get(Calendar.MONTH) == month) {
                days.add(
                    CalendarDay(
                        yearMonthDay = DATE_FORMAT_Y_M_D.format(calendar.time),
                        text = calendar.get(Calendar.DAY_OF_MONTH).toString()
                    )
                )
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }

            newMonths.add(
                CalendarMonth(
                    yearMonth = yearMonthKey,
                    title = monthLabel,
                    days = days
                )
            )
        }
        return newMonths
    }

    /**
     * Puts the year before the first shown year in front of the months; a year already shown is
     * not added again.
     */
    suspend fun loadPreviousYear(year: Int) = withContext(Dispatchers.Main) {
        // Returns without loading if `init` has not yet posted the first shown year.
        val pastYear = pastYearPositionMutable.value ?: return@withContext
        // Only a year strictly before the first shown year passes, so repeating a call for a year
        // already shown does nothing.
        if (year < pastYear) PastYearLoader(this@BaseCalendarViewModel, year).load()
    }

    /**
     * Puts the year after the last shown year behind the months; a year already shown is not added
     * again.
     */
    suspend fun loadNextYear(year: Int) = withContext(Dispatchers.Main) {
        val futureYear = futureYearPositionMutable.value ?: return@withContext
        if (year > futureYear) FutureYearLoader(this@BaseCalendarViewModel, year).load()
    }

    override fun refreshEvents() {
        // `removeSource` only detaches the source if `getEventsSource` returns the same `LiveData`
        // instance that `init` added.
        monthsByYear.removeSource(getEventsSource())
    }
}
