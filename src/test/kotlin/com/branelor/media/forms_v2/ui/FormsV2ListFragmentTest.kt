package com.branelor.media.forms_v2.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.branelor.app.main.activity.MainActivity
import com.branelor.duquoinil.R
import com.branelor.media.forms_v2.details.FormV2DetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppStart.awaitUntil
import testing.AppStart.home
import testing.AppStart.openSection
import testing.AppStart.press
import testing.AppStart.shown
import testing.AppStart.tap
import testing.AppStart.texts
import testing.ServerTest

/**
 * Forms v2: the high school's forms section lists its forms with a search; a person opens one, answers its questions
 * (one choice, several choices, text) and sends them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class FormsV2ListFragmentTest : ServerTest() {
    private val forms = listOf("Activities Sign-Up", "Volunteer Interest Survey", "Bus Route Request")

    /** The question the form's screen has selected. */
    private fun selected(activity: MainActivity) =
        (activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as FormV2DetailsFragment)
            .formV2ViewModel.selectedQuestion.value?.element?.title

    @Test fun aPersonFindsAFormAnswersItAndSendsIt() {
        val activity = home()
        openSection(activity, "Sign-Up Forms")
        awaitUntil { texts(activity).containsAll(forms) }

        // The search, from the toolbar's search item
        val search = shown(activity.window.decorView).filterIsInstance<Toolbar>().firstNotNullOf { it.menu.findItem(R.id.menu_search) }
        search.expandActionView()
        (search.actionView as SearchView).setQuery("bus", false)
        awaitUntil { texts(activity).filter { it in forms } == listOf("Bus Route Request") }
        (search.actionView as SearchView).setQuery("", false)
        awaitUntil { texts(activity).containsAll(forms) }

        press(activity, "Activities Sign-Up")
        // Its questions, the required ones starred
        awaitUntil { texts(activity).containsAll(listOf("Grade *", "11th", "Clubs *", "Robotics", "Student name *", "Anything else?", "Submit")) }
        tap(activity, "11th")
        // Required questions left: submit brings the first of them forward instead of sending
        tap(activity, "Submit")
        awaitUntil { selected(activity) == "Clubs" }
        tap(activity, "Robotics")
        tap(activity, "Drama")
        tap(activity, "Submit")
        awaitUntil { selected(activity) == "Student name" }
        shown(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == "Student name *" }
            .let { (it.parent as View).findViewById<EditText>(R.id.answer)!! }.setText("Maya Rivers")
        tap(activity, "Submit")

        // Sent: back at the list, which says so
        awaitUntil { "Activities Sign-Up was sent" in texts(activity) }
        assertEquals(R.id.formsV2Fragment, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).containsAll(forms))
    }
}
