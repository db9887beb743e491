/*
 * Runs MainActivity against ServerTest's stub server and drives the Documents section through real
 * views. Rows are read off the shown TextViews with id title, and navigation is checked through
 * the nav controller's current destination. Loads, dialogs and navigation finish on later looper
 * turns, so the helpers wait with awaitUntil. One test swaps the mock server's dispatcher to hold
 * back an answer and restores it in finally. The download test answers the storage request by
 * sending a result through the activity's shadow, then completes the download through
 * DownloadManager's shadow.
 */
package com.branelor.app.documents.ui

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branelor.app.main.activity.MainActivity
import com.branelor.duquoinil.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import stubserver.StubServer
import testing.AppStart.awaitUntil
import testing.AppStart.home
import testing.AppStart.openSection
import testing.AppStart.press
import testing.AppStart.shown
import testing.ServerTest

/**
 * The high school's Documents section, opened from the bottom bar's row: its folders, search and sort, a file in
 * the viewer, and the sheet that opens, downloads and shares it.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest : ServerTest() {
    /**
     * Set by documents(); every helper that reads views goes through it, so documents() must run
     * first in each test.
     */
    private lateinit var activity: MainActivity

    private fun documents(): DocumentsFragment {
        activity = home()
        openSection(activity, "Documents")
        // The Bell Schedule row showing is taken as the sign that the root folder has loaded.
        awaitUntil { "Bell Schedule" in rows() }
        return screen()
    }

    /** The screen on top of the navigation. */
    private inline fun <reified T : Fragment> screen(): T {
        // Takes the fragments inside the nav host; the last one of type T is the screen on top.
        val screens = { activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.fragments.filterIsInstance<T>() }
        awaitUntil { screens().isNotEmpty() }
        return screens().last()
    }

    /** The list's rows: the folders' and files' names. */
    private fun rows() = shown(activity.window.decorView).filter { it.id == R.id.title }.map { (it as TextView).text.toString() }

    /**
     * Returns the titles of the tab layout's tabs, left to right.
     */
    private fun tabs(fragment: DocumentsFragment) = fragment.binding.tbLayout.let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }

    /** The texts of the dialog on top (the share sheet, the download). */
    private fun sheet(): List<TextView> {
        // Waits until a dialog is showing, then collects its shown TextViews.
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return shown(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>()
    }

    @Test fun foldersOpenOverTheRootAndTheirTabsGoBack() {
        val fragment = documents()
        // The root lists the two folders first and the Bell Schedule file last.
        assertEquals(listOf("Handbooks", "Board Policies", "Bell Schedule"), rows())
        press(activity, "Handbooks")
        awaitUntil { "Student Handbook" in rows() }
        // Athletics is a folder inside Handbooks, which adds a third tab.
        press(activity, "Athletics")
        awaitUntil { "Athletic Code of Conduct" in rows() }
        assertEquals(listOf("Documents", "Handbooks", "Athletics"), tabs(fragment))

        // A tab goes back to its folder, and back to the folder before
        fragment.binding.tbLayout.getTabAt(1)!!.select()
        // Selecting the tab at index 1, Handbooks, shows that folder's contents and drops the
        // Athletics tab after it.
        awaitUntil { rows() == listOf("Athletics", "Student Handbook") }
        assertEquals(listOf("Documents", "Handbooks"), tabs(fragment))
        // Back from Handbooks returns to the root list without leaving documentsFragment.
        activity.onBackPressed()
        awaitUntil { rows() == listOf("Handbooks", "Board Policies", "Bell Schedule") }
        assertEquals(R.id.documentsFragment, activity.navController.currentDestination?.id)
    }

    @Test fun searchShowsTheFilesFoundAfterThePauseAndRefreshTheFolder() {
        val fragment = documents()
        fragment.searchItem.expandActionView()
        // Two characters search nothing
        fragment.searchView.setQuery("po", false)
        // Idles a full second of looper time, longer than any pause before the search, and the
        // root rows are still unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("Handbooks", "Board Policies", "Bell Schedule"), rows())

        // With three characters the list shows only the files found.
        fragment.searchView.setQuery("pol", false)
        awaitUntil { rows() == listOf("Attendance Policy") }

        // A refresh drops the search results and reloads the folder; the spinner then has to stop.
        pull(fragment.binding.refreshLayout)
        awaitUntil { rows() == listOf("Handbooks", "Board Policies", "Bell Schedule") }
        awaitUntil { !fragment.binding.refreshLayout.isRefreshing }
    }

    @Test fun anEarlierSearchAnsweredLateLeavesTheLaterOnesFiles() {
        val fragment = documents()
        // The server holds its answer to the first search until the second one is shown
        val mock = StubServer::class.java.getDeclaredField("server").apply { isAccessible = true }.get(server) as MockWebServer
        val served = mock.dispatcher
        val held = CountDownLatch(1)
        // The wrapper builds the normal response first. For the "pol" query it then blocks the
        // dispatcher thread until the latch opens or ten seconds pass, so that reply arrives after
        // "bell" is shown.
        mock.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                served.dispatch(request).also { if (request.requestUrl?.queryParameter("q") == "pol") held.await(10, TimeUnit.SECONDS) }
        }
        try {
            fragment.searchItem.expandActionView()
            fragment.searchView.setQuery("pol", false)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            fragment.searchView.setQuery("bell", false)
            // The "bell" results are shown while the "pol" reply is still held.
            awaitUntil { rows() == listOf("Bell Schedule") }
            held.countDown()
            // Releases the late reply and gives it about a second of looper time and sleep to
            // arrive. The rows must still be the later search's.
            repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
            assertEquals(listOf("Bell Schedule"), rows())
        } finally {
            // Counting down an already opened latch does nothing. Doing it here keeps a failed
            // assertion from leaving the server thread blocked.
            held.countDown()
            mock.dispatcher = served
        }
    }

    @Test fun sortTurnsTheOrderOfTheNames() {
        val fragment = documents()
        val menu = fragment.binding.toolbar.menu
        assertTrue(menu.findItem(R.id.menu_documents_sort).isVisible)
        // The first press swaps the two folders while the Bell Schedule file stays last; the
        // second press puts them back.
        menu.performIdentifierAction(R.id.menu_documents_sort, 0)
        awaitUntil { rows() == listOf("Board Policies", "Handbooks", "Bell Schedule") }
        menu.performIdentifierAction(R.id.menu_documents_sort, 0)
        awaitUntil { rows() == listOf("Handbooks", "Board Policies", "Bell Schedule") }
        // In a folder the other sort item shows, and the order holds
        press(activity, "Handbooks")
        awaitUntil { "Student Handbook" in rows() }
        // Inside a folder, menu_documents_sort is hidden and menu_devices_sort shows.
        assertFalse(menu.findItem(R.id.menu_documents_sort).isVisible)
        assertTrue(menu.findItem(R.id.menu_devices_sort).isVisible)
    }

    @Test fun aFileOpensInTheViewerWhoseMenuOpensTheSheet() {
        documents()
        press(activity, "Bell Schedule")
        awaitUntil { activity.navController.currentDestination?.id == R.id.documentsDetailFragment }
        val detail = screen<DocumentsDetailFragment>()
        awaitUntil { shadowOf(detail.binding.webView).lastLoadedUrl != null }
        // The viewer loads the file's URL under the stub server's base URL.
        assertEquals(server.url + "schoolhub.example/files/bell-schedule.pdf", shadowOf(detail.binding.webView).lastLoadedUrl)

        detail.binding.toolbar.menu.performIdentifierAction(R.id.menu_more, 0)
        awaitUntil { activity.navController.currentDestination?.id == R.id.documentsShareFragment }
        // The sheet lists the file's title, then its three actions.
        assertEquals(listOf("Bell Schedule", "Open", "Download", "Share"), sheet().map { it.text.toString() })
        // Open leads back to the viewer destination.
        clickSheet("Open")
        awaitUntil { activity.navController.currentDestination?.id == R.id.documentsDetailFragment }
        // Back from the viewers to the list
        activity.onBackPressed()
        activity.onBackPressed()
        awaitUntil { rows() == listOf("Handbooks", "Board Policies", "Bell Schedule") }
    }

    @Test fun downloadAsksForStorageShowsTheToastAndShareHandsTheFileOn() {
        documents()
        val app = activity.application
        // The row's more button opens the sheet
        shown(activity.window.decorView).filter { it.id == R.id.more }.last().performClick()
        // The last row's more button, which belongs to Bell Schedule, has opened the share sheet.
        awaitUntil { activity.navController.currentDestination?.id == R.id.documentsShareFragment }
        clickSheet("Download")
        // Storage is asked for; refused, nothing goes on
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // Download asked for WRITE_EXTERNAL_STORAGE. Refusing it leaves the sheet in place.
        answer(false)
        assertEquals(R.id.documentsShareFragment, activity.navController.currentDestination?.id)
        // Share goes through the same storage request, and granting it opens the download dialog.
        clickSheet("Share")
        answer(true)
        awaitUntil { activity.navController.currentDestination?.id == R.id.downloadFileFragment }
        val dialog = screen<DownloadFileDialog>()
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        // The shadow finds the queued request by the dialog's downloadId.
        val request = shadowOf(manager.getRequest(dialog.downloadId))
        assertEquals(server.url + "schoolhub.example/files/bell-schedule.pdf", request.uri.toString())
        // The download's title is the row's name with .pdf added.
        assertEquals("Bell Schedule.pdf", request.title)

        // Marking the request successful and broadcasting completion for that id closes the dialog
        // and shows the toast.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, dialog.downloadId))
        awaitUntil { activity.navController.currentDestination?.id == R.id.documentsFragment }
        assertEquals("The file was downloaded", ShadowToast.getTextOfLatestToast())
        // Because the download started from Share, a chooser follows that wraps ACTION_SEND with
        // the downloaded file's URI.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(dialog.downloadManager.getUriForDownloadedFile(dialog.downloadId), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // Download alone: no share; cancel removes it
        shown(activity.window.decorView).filter { it.id == R.id.more }.last().performClick()
        // Permission was granted above, so Download now goes straight to the dialog without a new
        // request.
        awaitUntil { activity.navController.currentDestination?.id == R.id.documentsShareFragment }
        clickSheet("Download")
        awaitUntil { activity.navController.currentDestination?.id == R.id.downloadFileFragment }
        val second = screen<DownloadFileDialog>()
        clickSheet("Cancel")
        awaitUntil { activity.navController.currentDestination?.id == R.id.documentsFragment }
        // Cancelling removes the request from the download manager.
        assertNull(manager.getRequest(second.downloadId))
    }

    private fun clickSheet(text: String) {
        // Clicks the first text that matches exactly, then idles so the click's effects run.
        sheet().first { it.text.toString() == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The person's answer to the storage request, as the system hands it back. */
    private fun answer(granted: Boolean) {
        // The last request supplies the permission names and the request code to answer with.
        val asked = shadowOf(activity).lastRequestedPermission
        // On a grant the permissions are also granted on the application's shadow, not only
        // reported in the result.
        if (granted) shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
        // One result for each requested name.
        val results = IntArray(asked.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // Delivers the result through the activity under the request-permissions key, with the
        // names and results extras filled in the way the system hands them back.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What a pull down the list calls, at the end of its spinner's animation (which Robolectric does not run). */
    private fun pull(layout: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
