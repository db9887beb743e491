package com.branelor.media.events.ui

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.branelor.calendar.ui.CalendarView
import com.branelor.duquoinil.R
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStart.awaitUntil
import testing.AppStart.chooseMenuItem
import testing.AppStart.home
import testing.AppStart.openSection
import testing.AppStart.shown
import testing.AppStart.tapInDialog
import testing.AppStart.texts
import testing.ServerTest

/**
 * The events section from the launcher: the list, the calendar the toolbar opens with the dates of the events marked,
 * a date picked from it, and the filter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class EventsTest : ServerTest() {
    companion object {
        /** The seed's high school events: title, days from today, calendar (3 Academics, 4 Arts). */
        private val events = listOf(
            Triple("FAFSA Night", -5, 3), Triple("Parent-Teacher Conferences", 1, 3), Triple("Spring Musical", 3, 4),
            Triple("No School: Teacher Institute", 6, 3), Triple("SAT Testing", 10, 3), Triple("Art Show", 14, 4)
        )
    }

    private fun listed(activity: Activity) = texts(activity).filter { text -> events.any { it.first == text } }

    private fun dayCells(activity: Activity) = shown(activity.window.decorView).filterIsInstance<TextView>().filter { it.id == R.id.day_text }

    /** The days of the shown month that carry the dot of an event. */
    private fun markedDays(activity: Activity) = dayCells(activity).filter {
        val dot = (it.parent as View).findViewById<ImageView>(R.id.event_dot)!!
        shadowOf(dot.drawable).createdFromResId == R.drawable.circle_small_primary_color
    }.map { it.text.toString() }.toSet()

    private fun daysOf(month: YearMonth, calendarId: Int?) = events.filter { calendarId == null || it.third == calendarId }
        .map { LocalDate.now().plusDays(it.second.toLong()) }.filter { YearMonth.from(it) == month }.map { "${it.dayOfMonth}" }.toSet()

    @Test fun theCalendarMarksTheEventDatesAndADatePickedListsItsEvents() {
        val activity = home()
        openSection(activity, "Events")
        // The events from today on, soonest first
        awaitUntil { listed(activity) == events.filter { it.second >= 0 }.map { it.first } }

        chooseMenuItem(activity, R.id.menu_calendar)
        val calendar = activity.findViewById<CalendarView>(R.id.calendar_view)!!
        val today = YearMonth.now()
        awaitUntil { calendar.isShown && calendar.binding.monthTitle.text == today.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)) }
        // The musical's month, and in it the days of every event
        val musical = LocalDate.now().plusDays(3)
        if (YearMonth.from(musical) != today) calendar.binding.viewPager.currentItem += 1
        awaitUntil { markedDays(activity) == daysOf(YearMonth.from(musical), null) }

        // Its day picked, the calendar closes and the list holds that day's event
        (dayCells(activity).first { it.text == "${musical.dayOfMonth}" }.parent as View).performClick()
        awaitUntil { !calendar.isShown && listed(activity) == listOf("Spring Musical") }

        // The Academics calendar: that day has none of its events, and the calendar marks its days alone
        chooseMenuItem(activity, R.id.events_filter)
        tapInDialog("Academics")
        tapInDialog("Done")
        awaitUntil { listed(activity).isEmpty() }
        chooseMenuItem(activity, R.id.menu_calendar)
        awaitUntil { calendar.isShown && markedDays(activity) == daysOf(YearMonth.from(musical), 3) }
    }
}
