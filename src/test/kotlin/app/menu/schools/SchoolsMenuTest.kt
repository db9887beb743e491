package app.menu.schools

import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import app.base3.OnboardingDialogFragment
import com.branelor.app.main.activity.AccountSetupActivity
import com.branelor.app.main.activity.MainActivity
import com.branelor.duquoinil.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppStart.awaitUntil
import testing.AppStart.dialog
import testing.AppStart.home
import testing.AppStart.launch
import testing.AppStart.openSettings
import testing.AppStart.sections
import testing.AppStart.setUpAccount
import testing.AppStart.shown
import testing.AppStart.started
import testing.AppStart.tap
import testing.AppStart.texts
import testing.ServerTest

/** The first start's account setup, the schools menu with its subscribe dialog, and a later start's welcome. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SchoolsMenuTest : ServerTest() {
    /**
     * The schools in the stub server's answer, in the order the checks expect.
     */
    private val schools = listOf("Du Quoin High School", "Du Quoin Middle School", "Du Quoin Elementary School")

    @Test fun aFirstStartAsksForTheSchoolsToFollowUntilOneIsChosen() {
        val first = launch()
        val setup = started(AccountSetupActivity::class.java)
        // The launcher finishes once it has passed the person to the setup.
        assertTrue(first.isFinishing)
        awaitUntil { texts(setup).containsAll(schools) }
        // Done with no school chosen: the main screen sends the person back to the setup
        setup.binding.btnDone.performClick()
        // setUpAccount runs the setup again, this time with schools chosen.
        val activity = setUpAccount(started(MainActivity::class.java))
        // Every school chosen fills the menu
        awaitUntil { texts(activity).containsAll(schools) }
    }

    @Test fun theMenuShowsTheFollowedSchoolsAndTheSubscribeDialogChangesThem() {
        val activity = setUpAccount(launch())
        awaitUntil { texts(activity).containsAll(schools) }
        val menu = activity.supportFragmentManager.findFragmentByTag("SchoolsMenuFragment") as SchoolsMenuFragment
        // The hint plays at the subscribe button until that is tapped
        awaitUntil { menu.binding.tvOnboardingTap.isShown && menu.tapHintAnimator?.isRunning == true }
        menu.binding.navigateButton.performClick()
        // Hidden at once by the tap, with no wait.
        assertFalse(menu.binding.tvOnboardingTap.isShown)
        // The first time, a word on what the dialog is for
        awaitUntil { dialog()?.let { "Customize the menu by choosing the schools you follow." in texts(it) } == true }
        tap(dialog()!!, "Got it")
        fun box(school: String) = shown(dialog()!!.window!!.decorView).filterIsInstance<CheckBox>().first { it.text.toString() == school }
        awaitUntil { dialog()?.let { texts(it).containsAll(schools) } == true }
        for (school in listOf("Du Quoin High School", "Du Quoin Middle School")) {
            box(school).performClick()
            // Each uncheck is awaited before the next tap so the two changes do not overlap.
            awaitUntil { !box(school).isChecked }
        }
        // The last school followed stays followed; the elementary school is followed again
        box("Du Quoin Elementary School").performClick()
        box("Du Quoin Middle School").performClick()
        awaitUntil { box("Du Quoin Middle School").isChecked }
        assertTrue(box("Du Quoin Elementary School").isChecked)
        tap(dialog()!!, "Done")
        // Done closes the dialog and the menu drops the school no longer followed.
        awaitUntil { dialog() == null && "Du Quoin High School" !in texts(activity) }
        assertTrue(texts(activity).containsAll(listOf("Du Quoin Middle School", "Du Quoin Elementary School")))

        // A school picked from the menu is shown, with its own sections
        tap(activity, "Du Quoin Middle School")
        awaitUntil {
            // The middle school's own sections, in this order.
            sections(activity).map { it.text.toString() } == listOf("Home", "News Feed", "Events", "Dining", "Notifications") &&
                activity.binding.organizationLabel.text.toString() == "Du Quoin Middle School"
        }
    }

    @Test fun aLaterStartWelcomesBackOnceAndFollowsTheSchoolsPushGroups() {
        // A finished first start, so the next launch counts as a later one.
        home().finish()
        val later = launch()
        awaitUntil { dialog()?.let { "Welcome back!" in texts(it) } == true }
        tap(dialog()!!, "Got it")
        // The shown school's push groups (High School, High School Athletics) were turned on in the background
        openSettings(later)
        awaitUntil { texts(later).containsAll(listOf("Push notifications", "2 selected")) }

        later.finish()
        val again = launch()
        // Waits for the overlay to go and the sections to fill, then runs pending transactions, so
        // a dialog still to come would be added before the check.
        awaitUntil { !again.binding.overlayBackground.isShown && again.binding.sectionsRow.childCount > 0 }
        again.supportFragmentManager.executePendingTransactions()
        // The welcome shows on one later start only.
        assertNull(dialog())
    }

    @Test fun theOnboardingDialogKeepsItsTextsWhenItsScreenIsBuiltAgain() {
        // A bare activity is enough to host the dialog.
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        OnboardingDialogFragment.show(screen.get().supportFragmentManager, R.string.welcome_back, R.string.we_ve_updated_the_look)
        awaitUntil { dialog() != null }
        // As on a rotation: the dialog is built again from its saved state
        screen.recreate()
        awaitUntil { dialog()?.let { "Welcome back!" in texts(it) } == true }
    }
}
