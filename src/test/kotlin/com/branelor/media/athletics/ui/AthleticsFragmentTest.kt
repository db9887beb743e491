/*
 * Drives the athletics section from the app's home: it waits for the seed's five games, narrows
 * them through the sports sheet, then through a day of the calendar, and last opens a row's
 * details. Both narrowings hold together, so picking the day while basketball is still chosen
 * leaves a single game. Each step waits with awaitUntil until the screen's texts show its result.
 */
package com.branelor.media.athletics.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branelor.duquoinil.R
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppStart.awaitUntil
import testing.AppStart.dialog
import testing.AppStart.home
import testing.AppStart.openSection
import testing.AppStart.shown
import testing.AppStart.tap
import testing.AppStart.texts
import testing.ServerTest

/** The athletics section from the launcher: the seed's games, narrowed by sport and by a day of the calendar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AthleticsFragmentTest : ServerTest() {
    @Test fun gamesNarrowBySportAndDayAndARowExpands() {
        val activity = home()
        openSection(activity, "Athletics")
        val games = listOf("Boys Basketball", "Varsity Volleyball", "JV Basketball", "Varsity Football", "Girls Basketball Invitational")
        // Keeping only the game titles and comparing them as lists checks their order as well as
        // which ones are shown.
        awaitUntil { texts(activity).filter { it in games } == games }
        // The section's fragment sits among the children of the primary navigation fragment;
        // single() fails unless exactly one is there.
        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<AthleticsFragment>().single()

        // The sports sheet offers the section's sports; the games of those chosen stay
        tap(activity, "Team sports")
        // dialog() can be null until the sheet shows, so the comparison with true also covers that
        // case.
        awaitUntil { dialog()?.let { "Basketball" in texts(it) } == true }
        val sports = dialog()!!
        assertEquals(listOf("Choose team sport", "Football", "Basketball", "Volleyball"), texts(sports).filter { it.isNotBlank() })
        tap(sports, "Basketball")
        // The choice is already applied by the tap, and cancelling only closes the sheet.
        sports.cancel()
        val basketball = listOf("Boys Basketball", "JV Basketball", "Girls Basketball Invitational")
        awaitUntil { texts(activity).filter { it in games } == basketball }

        // The calendar opens on this month; its day keeps that day's game
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.athletics_menu_calendar, 0)
        val today = LocalDate.now()
        // The header's text is the month's full English name followed by the year.
        val month = "${today.month.getDisplayName(TextStyle.FULL, Locale.US)} ${today.year}"
        awaitUntil { fragment.binding.calendarView.isShown && month in texts(activity) }
        val pager = fragment.binding.calendarView.binding.viewPager
        var page: View? = null
        // The pager's first child is its RecyclerView, and the holder at the current item is the
        // page of the month shown; also keeps that page once it has been laid out.
        awaitUntil { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView.also { page = it } != null }
        (shown(page!!).filterIsInstance<TextView>().first { it.text.toString() == "${today.dayOfMonth}" }.parent as View).performClick()
        // Basketball is still chosen, so only JV Basketball is left on this day.
        awaitUntil { !fragment.binding.calendarView.isShown && texts(activity).filter { it in games } == listOf("JV Basketball") }
        // The row's time carries the day in ISO form.
        assertTrue("$today 4:30 PM" in texts(activity))

        // A row shows where the game is played when tapped
        assertTrue("Du Quoin High School Gym" !in texts(activity))
        // The list's first child is the one game left; the place it is played is hidden until the
        // tap.
        fragment.binding.recyclerView.getChildAt(0).performClick()
        awaitUntil { texts(activity).containsAll(listOf("Du Quoin High School Gym", "Directions")) }
    }
}
