package com.branelor.app.main.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.branelor.duquoinil.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.AppStart.awaitUntil
import testing.AppStart.classroom
import testing.AppStart.home
import testing.AppStart.openSection
import testing.AppStart.sections
import testing.AppStart.texts
import testing.AppStart.tap
import testing.ServerTest

/**
 * The program's start: the replacement server, then the app from its launcher. The first test is also
 * the README's start command: it leaves target/screenshot.png and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartTest : ServerTest() {
    private fun show(activity: MainActivity) {
        val root = activity.window.decorView
        // The frames that lay the last changes out
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        texts(activity).forEach { println(it) }
    }

    @Test fun theLauncherOpensTheSchoolsHome() {
        val activity = home()
        // The home's own events: "News" alone is already in the row
        awaitUntil { texts(activity).any { "Spring Musical" in it } }
        show(activity)
        // The school's name over its home feed: its events, news and menus
        val texts = texts(activity)
        assertEquals("Du Quoin High School", activity.binding.organizationLabel.text.toString())
        assertTrue(texts.containsAll(listOf("Events", "News", "Menus")))
        assertTrue(texts.any { "Spring Musical" in it })
    }

    @Test fun theRowOpensEachSectionAndFollowsTheSchoolShown() {
        val activity = home()
        val destinations = listOf(
            "Home" to R.id.homeFragment, "News Feed" to R.id.combinedFeedFragment, "Live Feed" to R.id.liveFeedFragment,
            "News" to R.id.news_nav_graph, "Events" to R.id.events_nav_graph, "Athletics" to R.id.athletics_nav_graph,
            "Staff Directory" to R.id.staff_nav_graph, "Dining" to R.id.dining_nav_graph,
            "Notifications" to R.id.notifications_nav_graph, "Documents" to R.id.documentsFragment,
            "About Us" to R.id.pages_nav_graph, "Field Trip Form" to R.id.forms_nav_graph,
            "Sign-Up Forms" to R.id.forms_v2_nav_graph
        )
        assertEquals(destinations.map { it.first }, sections(activity).map { it.text.toString() })
        for ((name, id) in destinations) {
            // A section screen without the bar goes back to the school's home first
            if (!activity.binding.sectionsRow.isShown) activity.onBackPressed()
            openSection(activity, name)
            // The section's own destination opens, and the row marks it alone
            awaitUntil {
                generateSequence(activity.navController.currentDestination) { it.parent }.any { it.id == id } &&
                    sections(activity).filter { it.isSelected }.map { it.text.toString() } == listOf(name)
            }
        }
        activity.onBackPressed()
        awaitUntil { activity.binding.sectionsRow.isShown }
        activity.binding.menuButton.performClick()
        awaitUntil { "Du Quoin Middle School" in texts(activity) }
        tap(activity, "Du Quoin Middle School")
        awaitUntil {
            sections(activity).map { it.text.toString() } == listOf("Home", "News Feed", "Events", "Dining", "Notifications")
        }
    }

    @Test fun theSwitchLeadsASignedOutPersonToLogin() {
        val activity = home()
        activity.binding.sbDarkMode.performClick()
        awaitUntil { activity.navController.currentDestination?.id == R.id.loginFragment && "Classroom login" in texts(activity) }
    }

    @Test fun theSwitchShowsItsSideAndTheRowOnlyTheDistricts() {
        val activity = classroom("maya.rivers@students.duquoin.example", "student123")
        val switch = activity.binding.sbDarkMode.binding
        // The indicator's middle lies within the chosen label
        fun under(label: View) = with(switch.indicator) { (left + right) / 2 in label.left..label.right }
        assertTrue(under(switch.secondText))
        // The class stream keeps Menu and Settings, without the district's row
        assertFalse(activity.binding.sectionsRow.isShown)
        assertTrue(texts(activity).containsAll(listOf("Menu", "Settings")))
        activity.binding.sbDarkMode.performClick()
        awaitUntil { activity.binding.sectionsRow.isShown }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertTrue(under(switch.firstText))
    }
}
