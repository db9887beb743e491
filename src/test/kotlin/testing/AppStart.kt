package testing

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.di.ServerUrl
import com.branelor.app.main.activity.MainActivity
import com.branelor.duquoinil.R
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServer

/**
 * The app as a person starts it: the replacement server, then MainActivity from the launcher intent;
 * waiting for, reading and tapping what the screen shows. Tests of the jobs start from here.
 */
object AppStart {
    /** Before the application starts, which builds its clients on the server's address. */
    fun startServer(): StubServer = StubServer.start().also { System.setProperty(ServerUrl.PROPERTY, it.url) }

    fun stopServer(server: StubServer) {
        server.shutdown()
        System.clearProperty(ServerUrl.PROPERTY)
    }

    fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Frames come with the clock, so that a running animation does not keep the looper busy
        ShadowChoreographer.setPaused(true)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** The views a person sees. */
    fun shown(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }

    fun texts(activity: Activity) =
        shown(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    fun tap(activity: Activity, text: String) =
        shown(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }.performClick()

    /** Taps a text where a finger would: on the nearest view that takes taps, the text itself or the row holding it. */
    fun press(activity: Activity, text: String) =
        generateSequence(shown(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text } as View) {
            it.parent as? View
        }.first { it.isClickable }.performClick()

    /** From the launcher: on a first start the schools menu opens, and the person picks the school. */
    fun home(school: String = "Du Quoin High School"): MainActivity {
        val activity = launch()
        awaitUntil { school in texts(activity) }
        tap(activity, school)
        // Settled: the home shows, and the load's dimmed cover is gone
        awaitUntil {
            activity.navController.currentDestination?.id in listOf(R.id.homeFragment, R.id.combinedFeedFragment) &&
                activity.binding.sectionsRow.childCount > 0 && !activity.binding.overlayBackground.isShown
        }
        return activity
    }

    /** The bottom bar's row of the shown school's sections. */
    fun sections(activity: MainActivity) =
        (0 until activity.binding.sectionsRow.childCount).map { activity.binding.sectionsRow.getChildAt(it) as TextView }

    /** Opens the shown school's section by its name in the row. */
    fun openSection(activity: MainActivity, name: String) {
        awaitUntil { activity.binding.sectionsRow.isShown }
        sections(activity).first { it.text.toString() == name }.performClick()
        awaitUntil { sections(activity).any { it.isSelected && it.text.toString() == name } }
    }
}
