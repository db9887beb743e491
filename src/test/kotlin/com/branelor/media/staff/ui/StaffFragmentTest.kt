/*
 * Exercises the staff directory section under Robolectric with native graphics, so views really
 * draw, against the ServerTest server. directory opens the section from home and waits until all
 * five known members appear in order. It then returns the activity together with the StaffFragment
 * found under the primary navigation fragment. open taps a member's row and waits for the contact
 * dialog. The tests go through the toolbar's filter and search items and the contact sheet's
 * buttons, checking the intents the activity starts and the navigation destination it reaches.
 */
package com.branelor.media.staff.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import com.branelor.app.main.activity.MainActivity
import com.branelor.duquoinil.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.AppStart.awaitUntil
import testing.AppStart.dialog
import testing.AppStart.home
import testing.AppStart.openSection
import testing.AppStart.tap
import testing.AppStart.texts
import testing.ServerTest

/** The staff directory from the launcher: the section's members, its filter and search, and a member's contact sheet. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StaffFragmentTest : ServerTest() {
    /**
     * These are the names in server list order: directory waits for exactly this sequence, and
     * open uses a name's index here as its row position.
     */
    private val members = listOf("Rita Alvarez", "Lena Brooks", "Marcus Doyle", "Owen Hartley", "Carla Jennings")

    private fun directory(): Pair<MainActivity, StaffFragment> {
        val activity = home()
        openSection(activity, "Staff Directory")
        // Filtering the screen's texts to the known names and comparing whole lists checks order
        // as well as presence.
        awaitUntil { texts(activity).filter { it in members } == members }
        return activity to activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<StaffFragment>().single()
    }

    private fun open(activity: MainActivity, fragment: StaffFragment, member: String): List<String> {
        // getChildAt indexes laid-out child views, so a member's index in members matches its row
        // only while the unfiltered list is shown from the top.
        fragment.binding.recyclerView.getChildAt(members.indexOf(member)).performClick()
        awaitUntil { dialog()?.let { member in texts(it) && "Call" in texts(it) } == true }
        // Blank texts are dropped so empty views don't enter the caller's exact comparisons.
        return texts(dialog()!!).filter { it.isNotBlank() }
    }

    @Test fun theDirectoryNarrowsByDepartmentAndSearch() {
        val (activity, fragment) = directory()
        // A member without a picture shows the initials' circle, drawn to the avatar's size
        val avatar = fragment.binding.recyclerView.getChildAt(0).findViewById<ImageView>(R.id.avatar)!!
        awaitUntil { avatar.drawable != null }
        // The avatar is drawn into a bitmap of its own size; a fully transparent pixel reads as 0,
        // so a non-zero centre pixel shows the initials' circle was painted there.
        val drawn = Bitmap.createBitmap(avatar.width, avatar.height, Bitmap.Config.ARGB_8888).also { avatar.draw(Canvas(it)) }
        assertNotEquals(0, drawn.getPixel(avatar.width / 2, avatar.height / 2))

        fragment.binding.toolbar.menu.performIdentifierAction(R.id.menu_filter, 0)
        awaitUntil { dialog()?.let { "Teachers" in texts(it) } == true }
        // The dialog's title comes first, then one entry per department.
        assertEquals(listOf("Filter by department", "Administration", "Teachers"), texts(dialog()!!).filter { it.isNotBlank() })
        tap(dialog()!!, "Teachers")
        // Choosing Teachers leaves three of the five members, still in their original order.
        awaitUntil { texts(activity).filter { it in members } == listOf("Rita Alvarez", "Lena Brooks", "Owen Hartley") }

        // The server's search, within the department; no one found says so
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.menu_search, 0)
        // Submitting the query with true sends it to the server, and the result stays inside the
        // chosen department.
        fragment.searchView.setQuery("math", true)
        awaitUntil { texts(activity).filter { it in members } == listOf("Lena Brooks") }
        fragment.searchView.setQuery("principal", true)
        awaitUntil { "No staff members found" in texts(activity) && texts(activity).none { it in members } }
    }

    @Test fun theContactSheetCallsMailsAndOpensTheWebsite() {
        val (activity, fragment) = directory()
        // The buttons come in the order of a HashMap keyed by their labels' resource ids
        assertEquals(setOf("Carla Jennings", "Principal", "Website", "Call", "Email"), open(activity, fragment, "Carla Jennings").toSet())
        val sheet = dialog()!!
        tap(sheet, "Email")
        // Action and data are joined into a pair so one assertion checks both.
        assertEquals(Intent.ACTION_SENDTO to "mailto:carla.jennings@duquoin.example", shadowOf(activity).nextStartedActivity.let { it.action to "${it.data}" })

        // The call waits for the permission: refused, no call; granted, the call
        fun answer(result: Int) {
            var request: Intent? = null
            // nextStartedActivity removes the intent as it reads it, so also captures it inside
            // the wait; the permission request shows up as a started activity carrying the
            // permission names.
            awaitUntil { shadowOf(activity).nextStartedActivity?.also { request = it } != null }
            assertEquals(listOf(Manifest.permission.CALL_PHONE), request!!.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())
            // The result intent carries the names and results in the extras the permission-request
            // result is read from.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.CALL_PHONE))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result)))
        }
        tap(sheet, "Call")
        answer(PackageManager.PERMISSION_DENIED)
        // After a refusal, nothing else was started once the request was answered.
        assertNull(shadowOf(activity).nextStartedActivity)
        tap(sheet, "Call")
        answer(PackageManager.PERMISSION_GRANTED)
        // After a grant, the dial goes out as ACTION_CALL with a tel: URI.
        assertEquals(Intent.ACTION_CALL to "tel:618-555-0101", shadowOf(activity).nextStartedActivity.let { it.action to "${it.data}" })

        tap(sheet, "Website")
        awaitUntil { activity.navController.currentDestination?.id == R.id.webViewFragment }
        // The website opens on the in-app web view destination, and the page address travels in
        // its url argument.
        assertEquals("https://duquoin.example/staff/jennings", activity.navController.currentBackStackEntry!!.arguments!!.getString("url"))

        // An address given as a link's markup mails the address; no website, no button
        activity.onBackPressed()
        // Back returns to the directory; the fragment from directory is reused, so its rows must
        // be back in place for open's index lookup.
        awaitUntil { activity.navController.currentDestination?.id == R.id.staffFragment }
        // An exact list, not a set: this member's sheet has no Website button.
        assertEquals(listOf("Marcus Doyle", "Assistant Principal", "Call", "Email"), open(activity, fragment, "Marcus Doyle"))
        tap(dialog()!!, "Email")
        assertEquals("mailto:marcus.doyle@duquoin.example", "${shadowOf(activity).nextStartedActivity.data}")
    }
}
