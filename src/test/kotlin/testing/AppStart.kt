package testing

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.network.di.ServerUrl
import com.branelor.app.main.activity.AccountSetupActivity
import com.branelor.app.main.activity.MainActivity
import com.branelor.duquoinil.R
import com.branelor.media.settings.ui.SettingsFragment
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import settings.SettingsMenuFragment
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
        // Cleared so a later class's application does not pick up a stopped server's address.
        System.clearProperty(ServerUrl.PROPERTY)
    }

    fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Frames come with the clock, so that a running animation does not keep the looper busy
        ShadowChoreographer.setPaused(true)
        // The same device id in every run.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Kept so setUpAccount can destroy this activity once it finishes.
        return Robolectric.buildActivity(MainActivity::class.java, intent).also { lastMain = it }.setup().get()
    }

    /** The main screen built last, to be ended as the system ends it once it finishes. */
    private var lastMain: ActivityController<*>? = null

    /**
     * A 60 s real-time limit. Each round advances the main looper 20 ms and sleeps 20 ms so
     * background threads can progress. It fails with IllegalStateException.
     */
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
        // isShown is false when the view or any ancestor isn't VISIBLE, so a hidden group drops
        // its whole subtree.
        !view.isShown -> emptyList()
        // Parents come before their children, so first() takes the earliest match in tree order.
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }

    fun texts(activity: Activity) = texts(activity.window.decorView).filter { it.isNotBlank() }

    /** The texts shown within a view (a list, a sheet). */
    fun texts(view: View) = shown(view).filterIsInstance<TextView>().map { it.text.toString() }

    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** Taps the text itself, shown within the view. */
    fun tap(root: View, text: String) = shown(root).filterIsInstance<TextView>().first { it.text.toString() == text }.performClick()

    /** Chooses an item of the shown screen's toolbar (a filter, the calendar). */
    fun chooseMenuItem(activity: Activity, id: Int) =
        shown(activity.window.decorView).filterIsInstance<Toolbar>().first { it.menu.findItem(id) != null }.menu.performIdentifierAction(id, 0)

    /** Taps a text of the dialog shown last (such as a filter sheet), once it shows. */
    fun tapInDialog(text: String) {
        // Waits for the text to show, then reads the latest dialog again, which is the same one
        // unless another opened meanwhile.
        awaitUntil { ShadowDialog.getLatestDialog()?.let { text in texts(it) } == true }
        tap(ShadowDialog.getLatestDialog(), text)
    }

    /** Taps a text where a finger would: on the nearest view that takes taps, the text itself or the row holding it. */
    fun press(activity: Activity, text: String) = press(activity.window.decorView, text)

    /** The dialog on top, while one shows; its texts, and a tap on one of them. */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    fun texts(dialog: Dialog) = texts(dialog.window!!.decorView)

    fun tap(dialog: Dialog, text: String) = tap(dialog.window!!.decorView, text)

    /** The activity that the app started last, once it has started one of this type. */
    fun <T : Activity> started(type: Class<T>): T {
        var intent: Intent? = null
        // Robolectric removes each started intent as it is read, so every call takes the next
        // start in order.
        awaitUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        // An earlier start of another activity fails here rather than being skipped.
        check(intent!!.component?.className == type.name) { "started $intent" }
        // Robolectric does not launch started activities, so this builds one from the intent. Only
        // a new MainActivity replaces lastMain.
        return Robolectric.buildActivity(type, intent).also { if (type == MainActivity::class.java) lastMain = it }.setup().get()
    }

    /**
     * A first start (no school followed yet): the account setup screen replaces the main screen; the person follows
     * every school and is done, which opens the main screen again.
     */
    fun setUpAccount(activity: MainActivity): MainActivity {
        val setup = started(AccountSetupActivity::class.java)
        check(activity.isFinishing)
        // Finished, the main screen is ended, so that its observers don't start the setup again on a later list
        lastMain!!.pause().stop().destroy()
        val rows = setup.binding.subscribeElements
        // Every child of the row is taken to be a CheckBox; anything else fails the cast.
        fun boxes() = (0 until rows.childCount).map { rows.getChildAt(it) as CheckBox }
        // The labels arrive with the schools, so empty boxes mean the list hasn't loaded.
        awaitUntil { boxes().isNotEmpty() && boxes().all { it.text.isNotEmpty() } }
        // performClick toggles a box, so one already checked would be unchecked and the next wait
        // would time out.
        boxes().forEach { it.performClick() }
        awaitUntil { boxes().all { it.isChecked } }
        setup.binding.btnDone.performClick()
        return started(MainActivity::class.java)
    }

    /** From the launcher: on a first start the account is set up, then the schools menu opens, and the person picks the school. */
    fun home(school: String = "Du Quoin High School"): MainActivity {
        // Expects a first start: launch must lead to the account setup screen, or started() times
        // out.
        val activity = setUpAccount(launch())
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
        // Waits for the selection, so the caller reads the section just opened.
        awaitUntil { sections(activity).any { it.isSelected && it.text.toString() == name } }
    }

    /**
     * From the school's home: the switch to Classroom, the login screen, then a login with the seed's
     * email and password (stubs/seed/seed.json: maya.rivers@students.duquoin.example / student123,
     * dana.rivers@mail.example / guardian123, owen.hartley@duquoin.example / teacher123); settled on
     * the first class's stream.
     */
    fun classroom(email: String, password: String): MainActivity {
        val activity = home()
        activity.binding.sbDarkMode.performClick()
        awaitUntil { activity.navController.currentDestination?.id == R.id.loginFragment && "Log in" in texts(activity) }
        activity.findViewById<EditText>(R.id.email_input)!!.setText(email)
        activity.findViewById<EditText>(R.id.password_input)!!.setText(password)
        tap(activity, "Log in")
        awaitUntil { activity.navController.currentDestination?.id == R.id.streams_fragment && !activity.binding.overlayBackground.isShown }
        return activity
    }

    /** The same tap on a text within the view root (a list, a menu). */
    fun press(root: View, text: String) =
        generateSequence(shown(root).filterIsInstance<TextView>().first { it.text.toString() == text } as View) {
            it.parent as? View
        }.first { it.isClickable }.performClick()

    /** The class menu (the Menu button on the classroom side): picks the class, then opens its section. */
    fun openClassSection(activity: MainActivity, className: String, section: String) {
        val menu = activity.findViewById<View>(R.id.fl_main_activity_fragments_container)!!
        activity.binding.menuButton.performClick()
        awaitUntil { shown(menu).filterIsInstance<TextView>().map { it.text.toString() }.containsAll(listOf(className, section)) }
        press(menu, className)
        // The class must be selected before the section is pressed, so the section opens for it.
        awaitUntil { activity.viewModel.classesRepository.selectedClass.value.className == className }
        press(menu, section)
        // The menu's Close text going away means the menu has closed.
        awaitUntil { "Close" !in texts(activity) }
    }

    /** The settings screen, from the bar's Settings button and the menu it opens. */
    fun openSettings(activity: MainActivity): SettingsFragment {
        activity.binding.settingsButton.performClick()
        // Waits for the fragment's view; the button read next belongs to it.
        awaitUntil { activity.supportFragmentManager.findFragmentByTag("SettingsMenuFragment")?.view != null }
        (activity.supportFragmentManager.findFragmentByTag("SettingsMenuFragment") as SettingsMenuFragment).binding.openSettings.performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager
        awaitUntil { (host.primaryNavigationFragment as? SettingsFragment)?.view != null }
        return host.primaryNavigationFragment as SettingsFragment
    }
}
