/*
 * Walks the settings screen of the full app against the test server that ServerTest provides. Each
 * row's picker is driven the way a person uses it, and the test checks the summaries the screen
 * shows afterwards. Pickers are found through dialog(), and pick() waits for a text before tapping
 * it. All steps run in one order on one activity, so each relies on the state the step before it
 * left: schools, language, push groups, privacy policy, then the default school, which ends on
 * home.
 */
package app.settings

import app.selection.SelectionDialog
import com.branelor.duquoinil.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppStart.awaitUntil
import testing.AppStart.dialog
import testing.AppStart.home
import testing.AppStart.openSettings
import testing.AppStart.tap
import testing.AppStart.texts
import testing.ServerTest

/** The settings screen's rows, each through its picker, as a person uses them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SettingsTest : ServerTest() {
    /**
     * A missing dialog counts as false, so this waits for the dialog and for its text alike.
     */
    private fun awaitDialogWith(text: String) = awaitUntil { dialog()?.let { text in texts(it) } == true }

    private fun pick(text: String) {
        awaitDialogWith(text)
        tap(dialog()!!, text)
    }

    @Test fun theRowsChangeTheSchoolsTheLanguageAndThePushGroups() {
        val activity = home()
        val settings = openSettings(activity)
        // The starting state comes from the server's data: three schools chosen and no push
        // groups.
        awaitUntil { texts(activity).containsAll(listOf("Du Quoin High School", "3 selected", "0 selected", "Version 3.3.0")) }

        // My schools: a multiple choice, told when the picker closes
        settings.binding.myOrganizationsCard.performClick()
        // Tapping one of the three chosen schools unchecks it. The summary reads 2 selected only
        // after the picker is cancelled.
        pick("Du Quoin Elementary School")
        dialog()!!.cancel()
        awaitUntil { "2 selected" in texts(activity) }

        // The language: searched by its start, then chosen
        settings.binding.languageCard.performClick()
        awaitDialogWith("English")
        // The language picker is a child fragment of the settings fragment under the tag
        // "javaClass".
        val picker = settings.childFragmentManager.findFragmentByTag("javaClass") as SelectionDialog<*>
        picker.binding.searchButton.performClick()
        picker.binding.searchView.setQuery("es", false)
        awaitUntil { texts(dialog()!!).let { "Español" in it && "English" !in it } }
        pick("Español")
        awaitUntil { dialog() == null && "Español" in texts(activity) }

        // Push notifications: the groups under their schools
        settings.binding.pushGroupsCard.performClick()
        pick("High School Athletics")
        // The three texts after the first show the group's school and its header ahead of the
        // group itself.
        assertEquals(listOf("Du Quoin High School", "High School", "High School Athletics"), texts(dialog()!!).subList(1, 4))
        dialog()!!.cancel()
        awaitUntil { "1 selected" in texts(activity) }

        // The privacy policy opens in the web view
        settings.binding.privacyPolicyContainer.performClick()
        awaitUntil { activity.navController.currentDestination?.id == R.id.webViewFragment }
        // The web view destination receives the policy's address as its url argument.
        assertEquals("https://schoolhub.example/privacy", activity.navController.currentBackStackEntry!!.arguments!!.getString("url"))
        activity.onBackPressed()
        awaitUntil { activity.navController.currentDestination?.id == R.id.settingsFragment }

        // The default school is shown at once
        settings.binding.schoolCard.performClick()
        // Choosing a default school changes the activity's label and returns to the home
        // destination.
        pick("Du Quoin Middle School")
        awaitUntil {
            activity.binding.organizationLabel.text.toString() == "Du Quoin Middle School" &&
                activity.navController.currentDestination?.id == R.id.homeFragment
        }
    }
}
