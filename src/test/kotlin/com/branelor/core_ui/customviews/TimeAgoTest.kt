/*
 * Checks that TimeAgo, once given an ISO timestamp in UTC as its text, shows the time since it
 * instead. Before each test the default zone becomes America/Chicago and the locale US, and after
 * each one the zone is put back. The helpers build a date some hours back, write it as UTC text
 * ending in 'Z', set that on a fresh view and read back what it shows, in the full or the
 * condensed form.
 */
package com.branelor.core_ui.customviews

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TimeAgoTest {
    private val zone = TimeZone.getDefault()

    // A zone far from UTC, so a 'Z' read as local time shows
    @Before fun chicago() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"))
        Locale.setDefault(Locale.US)
    }

    @After fun restore() = TimeZone.setDefault(zone)

    /**
     * Hours become milliseconds: 0.25 gives 900,000 ms, which is 15 minutes back.
     */
    private fun hoursAgo(hours: Double) = Date(System.currentTimeMillis() - (hours * 3_600_000).toLong())

    private fun shown(hours: Double, condensed: Boolean = false) = shown(hoursAgo(hours), condensed)

    private fun shown(date: Date, condensed: Boolean = false): String {
        // The UTC zone makes the written hour UTC, which the 'Z' then marks.
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val view = TimeAgo(RuntimeEnvironment.getApplication()).apply { isCondensed = condensed }
        view.text = iso.format(date)
        return view.text.toString()
    }

    @Test fun utcTimestampsGiveTheTimeSinceThem() {
        assertEquals("Just now", shown(0.0))
        assertEquals("15 minutes ago", shown(0.25))
        assertEquals("3 hours ago", shown(3.0))
        assertEquals("3h", shown(3.0, condensed = true))
    }

    @Test fun yesterdayShowsTheLocalTimeOnATwelveHourClock() {
        val then = hoursAgo(30.0)
        // The expected clock time is formatted in the default Chicago zone, so the view has to
        // turn the UTC text into local time.
        assertEquals("Yesterday at " + SimpleDateFormat("h:mm a", Locale.US).format(then), shown(then))
        assertEquals("Yesterday", shown(then, condensed = true))
    }

    @Test fun aSixDigitFractionAsTheRoomsHostWritesItIsNoCountOfMilliseconds() {
        // Read as a count of milliseconds, .999999 would move the time about 16.7 minutes later,
        // and the view would show some 13 minutes instead of 30.
        val micros = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.999999Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val view = TimeAgo(RuntimeEnvironment.getApplication())
        view.text = micros.format(hoursAgo(0.5))
        assertEquals("30 minutes ago", view.text.toString())
    }

    @Test fun noTextShowsNothing() {
        val view = TimeAgo(RuntimeEnvironment.getApplication())
        view.text = null
        assertEquals("", view.text.toString())
    }

    @Test fun textThatIsNoTimestampIsShownAsItIs() {
        val view = TimeAgo(RuntimeEnvironment.getApplication())
        view.text = "next week"
        assertEquals("next week", view.text.toString())
    }
}
