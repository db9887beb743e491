/*
 * Robolectric tests that drive the app's launcher activity end to end, against the server the
 * ServerTest base provides, through the AppStart helpers. Each test either enters the classroom
 * side already logged in with an account's email and password, or starts at home and flips the
 * dark-mode switch to reach the login screen. Screens are driven by their visible texts, by
 * tapping or pressing a text. Every check on loaded content first waits in awaitUntil, because
 * network loads and navigation finish after the action that starts them.
 */
package app.auth.login

import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.branelor.duquoinil.R
import model.Ward
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import testing.AppStart.awaitUntil
import testing.AppStart.classroom
import testing.AppStart.home
import testing.AppStart.openClassSection
import testing.AppStart.press
import testing.AppStart.shown
import testing.AppStart.tap
import testing.AppStart.texts
import testing.ServerTest
import ward.selector.WardSelectorBottomSheet

/** The classroom side from the launcher: the switch, the login, and the class menu's screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ClassroomTest : ServerTest() {
    @Test fun aStudentLogsInFromTheLauncherOntoTheFirstClassStream() {
        // The server must know this account as a student with at least one class; the role and the
        // class names asserted below come from its answers.
        val activity = classroom("maya.rivers@students.duquoin.example", "student123")
        // The role is the token's; the first class's stream shows, under no cover
        assertTrue(activity.viewModel.userProfile.value!!.isStudent)
        // Biology and Lab goggles only show once the stream has loaded, so the texts are polled;
        // reading them once would race the load.
        awaitUntil { texts(activity).containsAll(listOf("Biology", "Lab goggles")) }
        // The destination and the hidden overlay are checked together, so a stream shown under a
        // still-visible overlay fails.
        assertTrue(activity.navController.currentDestination?.id == R.id.streams_fragment && !activity.binding.overlayView.isShown)
    }

    @Test fun aGuardianPicksAChildThenOneOfItsClassesAndTheClassInfo() {
        val activity = classroom("dana.rivers@mail.example", "guardian123")
        assertTrue(activity.viewModel.userProfile.value!!.isGuardian)
        // The menu names the child whose classes show, the first; the sheet offers both children
        val menu = activity.findViewById<View>(R.id.fl_main_activity_fragments_container)!!
        activity.binding.menuButton.performClick()
        awaitUntil { texts(menu).containsAll(listOf("Maya Rivers", "Biology", "Algebra II")) }
        // Pressing the current child's name is what opens the child sheet.
        press(menu, "Maya Rivers")
        lateinit var sheet: View
        // The sheet is a child fragment of one of the activity's fragments, so each top-level
        // fragment's childFragmentManager is searched. The also block runs on the Boolean whatever
        // its value, so sheet is assigned whenever a sheet view exists, and the loop only ends
        // once that view shows both children's names.
        awaitUntil {
            val shownSheet = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<WardSelectorBottomSheet>().firstOrNull()?.view
            shownSheet != null && texts(shownSheet).containsAll(listOf("Maya Rivers", "Theo Park")).also { sheet = shownSheet }
        }
        press(sheet, "Theo Park")
        // Theo's classes replace Maya's
        awaitUntil { texts(menu).containsAll(listOf("Theo Park", "Biology", "Studio Art")) && "Algebra II" !in texts(menu) }
        press(menu, "Close")
        // The class's info: its name, its HTML description and its teachers, its own teacher first
        openClassSection(activity, "Studio Art", "Class info")
        awaitUntil { activity.navController.currentDestination?.id == R.id.classInfoFragment && "Lena Brooks" in texts(activity) }
        val texts = texts(activity)
        // indexOf gives -1 for a missing name, which lies outside 0 until Lena's index, so this
        // fails both when Owen Hartley is absent and when he comes after Lena Brooks; indices 4
        // and 7 pass, 9 and 7 do not.
        assertTrue(texts.indexOf("Owen Hartley") in 0 until texts.indexOf("Lena Brooks"))
        assertTrue("Studio Art" in texts)
        // single() fails when no WebView or more than one is shown, so the description must render
        // in exactly one.
        val web = shown(activity.window.decorView).filterIsInstance<WebView>().single()
        // The WebView was given its page as Base64 data, so the data is decoded before the
        // substring check; matching only a fragment lets the markup around the body vary.
        assertTrue("<body> <p>Drawing, painting and <b>design</b>.</p>" in String(Base64.decode(shadowOf(web).lastLoadData.data, Base64.DEFAULT)))
    }

    @Test fun theChildSheetShownWhenTheScreenTurnsClosesWithIt() {
        // A bare AppCompatActivity hosts the sheet, so only the sheet's own behaviour on
        // recreation is tested, apart from the app's activity.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        WardSelectorBottomSheet().apply {
            wards = listOf(Ward("w1", "Maya Rivers"), Ward("w2", "Theo Park"))
            selectedWardId = "w1"
            onWardSelected = {}
        }.show(host.get().supportFragmentManager, WardSelectorBottomSheet::class.java.simpleName)
        // Idling lets the show transaction commit; without it the sheet would not exist before
        // recreate and the final check would pass without testing anything.
        shadowOf(Looper.getMainLooper()).idle()
        // Made anew by the system, the sheet has no children nor an answer to give
        host.recreate()
        // Idling again lets the restored sheet finish removing itself before the fragment list is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.get().supportFragmentManager.fragments.none { it is WardSelectorBottomSheet })
    }

    @Test fun theLoginScreenTellsAWrongPasswordKeepsTheEmailAndAsksForAReset() {
        val activity = home()
        // The switch takes the launcher to the classroom login screen.
        activity.binding.sbDarkMode.performClick()
        awaitUntil { "Log in" in texts(activity) }
        val email = activity.findViewById<EditText>(R.id.email_input)!!
        // A reset needs the email: without it the server refuses
        tap(activity, "Forgot password?")
        awaitUntil { "The password could not be reset" in texts(activity) }
        email.setText("maya.rivers@students.duquoin.example")
        activity.findViewById<EditText>(R.id.password_input)!!.setText("wrong")
        // Remember me is ticked before a refused login; the email check after returning relies on
        // the email being kept even though the password was wrong.
        activity.findViewById<CheckBox>(R.id.remember_me)!!.isChecked = true
        tap(activity, "Log in")
        awaitUntil { "The email or the password is not correct" in texts(activity) }
        tap(activity, "Forgot password?")
        // getTextOfLatestToast reads only the most recent toast, so this waits until the reset
        // confirmation is the last one shown.
        awaitUntil { ShadowToast.getTextOfLatestToast() == "We sent you an email to reset your password" }
        // Back on the district side, then on the classroom side again: the email is remembered
        activity.onBackPressed()
        awaitUntil { activity.navController.currentDestination?.id == R.id.homeFragment }
        activity.binding.sbDarkMode.performClick()
        awaitUntil { "Log in" in texts(activity) }
        assertEquals("maya.rivers@students.duquoin.example", activity.findViewById<EditText>(R.id.email_input)!!.text.toString())
        assertTrue(activity.navController.currentDestination?.id == R.id.loginFragment && !activity.viewModel.userProfile.value!!.isLoggedIn)
    }

    @Test fun aTeachersLapsedTokenIsRenewedOnceAndTheClassInfoStillLoads() {
        val activity = classroom("owen.hartley@duquoin.example", "teacher123")
        // A teacher's classes are those they teach
        assertEquals(listOf("Biology", "Studio Art"), activity.viewModel.classesRepository.classes.value.map { it.className })
        // The rooms host no longer knows the token: its 401 brings a new one, and the call is made again
        val auth = activity.viewModel.authRepository
        // Appending to the real token gives one the server rejects that is still non-blank and
        // differs from both the old and the renewed token, so the final check can tell them apart.
        val lapsed = auth.userToken + "lapsed"
        auth.setUserToken(lapsed)
        openClassSection(activity, "Studio Art", "Class info")
        awaitUntil { "Lena Brooks" in texts(activity) }
        // A new non-blank token shows the renewal happened; the teacher name awaited above shows
        // the repeated call succeeded.
        assertTrue(auth.userToken.isNotBlank() && auth.userToken != lapsed)
    }

    @Test fun aStudentWithNoClassesIsLoggedOutBackToTheLogin() {
        val activity = home()
        activity.binding.sbDarkMode.performClick()
        awaitUntil { "Log in" in texts(activity) }
        // This account logs in but has no classes, which is what brings the logout below.
        activity.findViewById<EditText>(R.id.email_input)!!.setText("nora.quinn@students.duquoin.example")
        activity.findViewById<EditText>(R.id.password_input)!!.setText("student123")
        tap(activity, "Log in")
        awaitUntil { ShadowToast.getTextOfLatestToast() == "You have been logged out" }
        // The toast comes first; the return to the login screen is then awaited on its own.
        awaitUntil { activity.navController.currentDestination?.id == R.id.loginFragment && "Log in" in texts(activity) }
        // The token is forgotten
        assertEquals("", activity.viewModel.authRepository.userToken)
    }
}
