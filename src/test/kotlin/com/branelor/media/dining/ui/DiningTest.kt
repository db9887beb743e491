package com.branelor.media.dining.ui

import android.app.Activity
import com.branelor.duquoinil.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppStart.awaitUntil
import testing.AppStart.chooseMenuItem
import testing.AppStart.home
import testing.AppStart.openSection
import testing.AppStart.tap
import testing.AppStart.tapInDialog
import testing.AppStart.texts
import testing.ServerTest

/** The dining section from the launcher: the menus day by day, the filter, and the non-discrimination statement. */
@RunWith(RobolectricTestRunner::class)
// A screen tall enough for the six menus
@Config(qualifiers = "w411dp-h1600dp-xhdpi")
class DiningTest : ServerTest() {
    companion object {
        /** The lunches of the seed's high school menus, of the cafeteria and of Grab and Go. */
        private val cafeteria = listOf("Chicken tenders, green beans, roll", "Spaghetti with meat sauce, salad", "Tacos, corn, pineapple", "Cheese pizza, carrots, apple")
        private val grabAndGo = listOf("Chef salad, roll", "Turkey wrap, baked chips")
    }

    private fun lunches(activity: Activity) = texts(activity).filter { it in cafeteria || it in grabAndGo }

    @Test fun theMenusTheirFilterAndTheStatement() {
        val activity = home()
        openSection(activity, "Dining")
        // Every menu from today on, day by day
        awaitUntil { lunches(activity) == listOf(cafeteria[0], cafeteria[1], grabAndGo[0], cafeteria[2], grabAndGo[1], cafeteria[3]) }

        chooseMenuItem(activity, R.id.menu_filter)
        tapInDialog("Grab and Go")
        tapInDialog("Done")
        awaitUntil { lunches(activity) == grabAndGo }

        tap(activity, "Non-discrimination statement")
        awaitUntil { activity.navController.currentDestination?.id == R.id.webViewFragment }
        assertEquals("https://www.usda.gov/non-discrimination-statement", activity.navController.currentBackStackEntry!!.arguments!!.getString("url"))
    }
}
