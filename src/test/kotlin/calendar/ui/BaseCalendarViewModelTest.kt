/*
 * Tests BaseCalendarViewModel through a minimal subclass whose event source is a settable
 * LiveData. A fake CalendarApi records each call and answers with one event date, March 5 of the
 * requested year. The month list and event dates arrive from background work, so await drives the
 * main looper until a LiveData passes a check. The tests cover month pages for three years,
 * putting an earlier year in front, reloading dates when filters change, and clicks on day cells.
 */
package calendar.ui

import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.calendar.CalendarApi
import app.calendar.CalendarApiHolder
import app.calendar.CalendarData
import app.calendar.CalendarResponse
import app.dining.DiningMenu
import com.branelor.duquoinil.R
import databinding.CalendarDayItemBinding
import java.time.LocalDate
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Response

/** The server has events on March 5th of the year the calendar asks for. */
class CalendarTestApi : CalendarApi {
    /**
     * Each entry pairs calendarsId with take. The list is locked because the test reads it while
     * the view model may still be calling.
     */
    val calls = mutableListOf<Pair<String?, Int>>()
    override suspend fun getCalendars(calendarsId: String?, take: Int): Response<CalendarResponse> {
        synchronized(calls) { calls += calendarsId to take }
        // The take argument is used as the year in the key, so a call with 2023 answers
        // 2023-03-05.
        return Response.success(CalendarResponse(CalendarData(mapOf("$take-03-05" to null))))
    }
}

/**
 * onDateSelected and reload do nothing, so the tests see only base-class behaviour.
 */
class TestCalendar(api: CalendarApi) : BaseCalendarViewModel(CalendarApiHolder(api)) {
    val filters = MutableLiveData<List<DiningMenu>>()
    override fun onDateSelected(s: String) = Unit
    override fun reload() = Unit
    override fun getEventsSource(): LiveData<List<DiningMenu>> = filters
}

/** Runs the main looper until the value passes, the background work of the calendar included. */
fun <T> LiveData<T>.await(until: (T?) -> Boolean = { it != null }): T? {
    // Up to 300 rounds of 10 ms, about three seconds, before failing with the value it holds.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (until(value)) return value
        Thread.sleep(10)
    }
    fail("$this never got the awaited value; it holds $value")
    // fail throws, so this return only satisfies the declared return type.
    return null
}

@RunWith(RobolectricTestRunner::class)
class BaseCalendarViewModelTest {

    /**
     * Expected years are counted from today's year.
     */
    private val thisYear = LocalDate.now().year

    @Test fun monthsAreMondayFirstPagesOfLastThisAndNextYear() {
        val calendar = TestCalendar(CalendarTestApi())
        val months = calendar.months.await()!!
        // Three years of twelve months each.
        assertEquals(36, months.size)
        assertEquals("${thisYear - 1}-01", months.first().yearMonth)
        assertEquals("${thisYear + 1}-12", months.last().yearMonth)
        // the pager opens on this month
        assertEquals(LocalDate.now().monthValue - 1 + 12, calendar.monthPosition.value)

        // 2024: January starts on a Monday, September on a Sunday (six blank cells); February has 29 days
        val months2024 = calendar.buildMonths(2024)
        assertEquals("January 2024", months2024[0].title)
        assertEquals("2024-01-01", months2024[0].days[0].yearMonthDay)
        // Index 8 is September. Blank leading cells have an empty yearMonthDay, and six of them
        // (Monday to Saturday) put the 1st at index 6.
        assertEquals(6, months2024[8].days.count { it.yearMonthDay.isEmpty() })
        assertEquals(CalendarDay("2024-09-01", "1"), months2024[8].days[6])
        assertEquals(29, months2024[1].days.count { it.yearMonthDay.isNotEmpty() })
    }

    @Test fun aYearBeforeTheFirstIsPutInFrontOnceAndItsEventDatesLoad() {
        val api = CalendarTestApi()
        val calendar = TestCalendar(api)
        // Kept observed so it stays active and updates while the test waits on it.
        calendar.calendarEventDates.observeForever { }
        calendar.months.await()

        // the pager asks twice while near the start; the year goes in front once
        repeat(2) { calendar.viewModelScope.launch { calendar.loadPreviousYear(thisYear - 2) } }
        val months = calendar.months.await { it?.size == 48 }!!
        assertEquals("${thisYear - 2}-01", months.first().yearMonth)
        // pastYearPositionMutable ends up holding the year that was added.
        assertEquals(thisYear - 2, calendar.pastYearPositionMutable.value)

        val dates = calendar.calendarEventDates.await { it?.size == 4 }!!
        assertEquals((thisYear - 2..thisYear + 1).map { "$it-03-05" }.toSet(), dates.toSet())
        // Three calls for the initial years plus one for the added year; the duplicate request
        // makes no extra call.
        assertEquals(4, api.calls.size)
        // No filter has been set, so calendarsId is null.
        assertEquals(null, api.calls.first().first)
        assertEquals(48, calendar.months.value!!.size)
    }

    @Test fun newFiltersReloadTheEventDatesOfEveryShownYear() {
        val api = CalendarTestApi()
        val calendar = TestCalendar(api)
        calendar.calendarEventDates.observeForever { }
        calendar.months.await()

        calendar.filters.value = listOf(DiningMenu(3, "Football"), DiningMenu(7, "Soccer"))
        // The condition ignores filters and counts the filtered calls under the list's lock;
        // awaiting filters just drives the looper. Three calls means one per shown year.
        calendar.filters.await { synchronized(api.calls) { api.calls.count { it.first == "[3,7]" } } == 3 }
        assertEquals(
            setOf(thisYear - 1, thisYear, thisYear + 1),
            api.calls.filter { it.first == "[3,7]" }.map { it.second }.toSet()
        )
    }

    @Test fun aBlankCellBeforeTheFirstPicksNoDate() {
        val calendar = TestCalendar(CalendarTestApi())
        // The day cell is inflated under the app theme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Branelor)
        val cell = CalendarDayItemBinding.inflate(LayoutInflater.from(context), null, false).apply { viewModel = calendar }
        // A CalendarDay with no arguments is a blank cell, and clicking it selects the empty
        // string.
        cell.day = CalendarDay()
        cell.executePendingBindings()
        cell.root.performClick()
        assertEquals("", calendar.dateSelection.value)

        cell.day = CalendarDay("2024-09-01", "1")
        cell.executePendingBindings()
        cell.root.performClick()
        assertEquals("2024-09-01", calendar.dateSelection.value)
    }
}
