package com.branelor.app.main.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.di.ServerUrl
import com.branelor.duquoinil.R
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServer

/**
 * The program's start: the replacement server, then the app from its launcher. The first test is also
 * the README's start command: it leaves target/screenshot.png and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartTest {
    companion object {
        private lateinit var server: StubServer

        // Before the application starts, which builds its clients on the server's address
        @BeforeClass @JvmStatic fun startServer() {
            server = StubServer.start()
            System.setProperty(ServerUrl.PROPERTY, server.url)
        }

        @AfterClass @JvmStatic fun stopServer() {
            server.shutdown()
            System.clearProperty(ServerUrl.PROPERTY)
        }
    }

    private fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Frames come with the clock, so that a running animation does not keep the looper busy
        ShadowChoreographer.setPaused(true)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    // The views a person sees
    private fun shown(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }

    private fun texts(activity: MainActivity) =
        shown(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    private fun tap(activity: MainActivity, text: String) =
        shown(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }.performClick()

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

    // From the launcher: on a first start the schools menu opens, and the person picks the high school
    private fun home(): MainActivity {
        val activity = launch()
        awaitUntil { "Du Quoin High School" in texts(activity) }
        tap(activity, "Du Quoin High School")
        // Settled: the home shows, and the load's dimmed cover is gone
        awaitUntil {
            activity.navController.currentDestination?.id == R.id.homeFragment && "News" in texts(activity) &&
                !activity.binding.overlayBackground.isShown
        }
        return activity
    }

    // The bottom bar's row of the shown school's sections
    private fun sections(activity: MainActivity) =
        (0 until activity.binding.sectionsRow.childCount).map { activity.binding.sectionsRow.getChildAt(it) as TextView }

    @Test fun theLauncherOpensTheSchoolsHome() {
        val activity = home()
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
            "About Us" to R.id.pages_nav_graph, "Field Trip Form" to R.id.forms_nav_graph
        )
        assertEquals(destinations.map { it.first }, sections(activity).map { it.text.toString() })
        for ((name, id) in destinations) {
            // A section screen without the bar goes back to the school's home first
            if (!activity.binding.sectionsRow.isShown) activity.onBackPressed()
            awaitUntil { activity.binding.sectionsRow.isShown }
            sections(activity).first { it.text == name }.performClick()
            // The section's own destination opens, and the row marks it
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
}
