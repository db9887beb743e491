package com.branelor.media.forms.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.branelor.app.main.activity.MainActivity
import com.branelor.duquoinil.R
import org.junit.Assert.assertEquals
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

/** Forms v1: the high school's forms section shows its form, and a person answers and sends it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class FormsFragmentTest : ServerTest() {
    /** The text input of the field under this label. */
    private fun input(activity: MainActivity, label: String): EditText =
        shown(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == label }
            .let { (it.parent.parent as View).findViewById<EditText>(R.id.et_forms_field_input)!! }

    @Test fun aPersonAnswersTheSectionsFormAndSendsIt() {
        val activity = home()
        openSection(activity, "Field Trip Form")
        awaitUntil { texts(activity).containsAll(listOf("Field Trip Permission", "Science museum trip", "Student name", "Lunch", "Submit")) }
        // Without the required student's name the answers are refused: the form stays, to be sent again
        tap(activity, "Submit")
        awaitUntil { "Submit" in texts(activity) }
        assertEquals(R.id.formsFragment, activity.navController.currentDestination?.id)

        input(activity, "Student name").setText("Maya Rivers")
        // The choices open under their field
        press(activity, "Lunch")
        tap(activity, "Vegetarian")
        tap(activity, "Submit")
        // Taken: the form closes
        awaitUntil { activity.navController.currentDestination?.id == R.id.homeFragment }
    }
}
