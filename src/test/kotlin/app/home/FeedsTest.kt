package app.home

import android.app.Dialog
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branelor.app.home.combined.ui.CombinedFeedFragment
import com.branelor.app.home.ui.HomeFragment
import com.branelor.app.live_feed.ui.LiveFeedFragment
import com.branelor.app.main.activity.MainActivity
import com.branelor.core_ui.webview.WebViewFragment
import com.branelor.duquoinil.R
import com.branelor.gallery.GalleryActivity
import com.google.android.material.chip.Chip
import livefeed.LiveFeedAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStart
import testing.AppStart.awaitUntil
import testing.AppStart.chooseMenuItem
import testing.AppStart.dialog
import testing.AppStart.home
import testing.AppStart.openSection
import testing.AppStart.shown
import testing.AppStart.tap
import testing.AppStart.texts
import testing.ServerTest

/**
 * The school's home, its combined and live feeds with their filters, the gallery and the web view screen, from the
 * launcher against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class FeedsTest : ServerTest() {
    /** The screen shown, once its fragment is in. */
    private inline fun <reified T : Fragment> screen(activity: MainActivity): T {
        // Screens are children of the nav host, and the one on display is the host's primary
        // navigation fragment.
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!
        // Navigation commits later, so the primary fragment can still be the previous screen when
        // this runs.
        awaitUntil { host.childFragmentManager.primaryNavigationFragment is T }
        return host.childFragmentManager.primaryNavigationFragment as T
    }

    /** The sheet shown over the screen, once it shows. */
    private fun sheet(): Dialog {
        // dialog() is null until the sheet's transaction has run, so this waits rather than
        // reading it once.
        awaitUntil { dialog() != null }
        return dialog()!!
    }

    /** The home's page at rest on the screen, else -1. */
    private fun page(fragment: HomeFragment) = fragment.binding.recyclerView.let { list ->
        if (list.scrollState != RecyclerView.SCROLL_STATE_IDLE) -1
        else (list.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
    }

    /**
     * Call only once page() has settled: at -1 no holder is found and the cast throws.
     */
    private fun pageText(fragment: HomeFragment) =
        (fragment.binding.recyclerView.findViewHolderForAdapterPosition(page(fragment)) as HomeAdapter.HomePageHolder).binding.body.text.toString()

    @Test fun theHomeShowsTheSchoolsFeedInTabsThatFollowTheScrollAndAPullReloadsIt() {
        val activity = home()
        val fragment = screen<HomeFragment>(activity)
        val tabs = fragment.binding.tabLayout
        // The tabs are built from the loaded feed, so the count and a known event title together
        // mark it as in.
        awaitUntil { tabs.tabCount == 3 && texts(activity).any { "Parent-Teacher Conferences" in it } }
        assertEquals(listOf("Events", "News", "Menus"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // A tab shows its part of the feed: the school's menus
        tabs.getTabAt(2)!!.view.performClick()
        // page() stays -1 while the list scrolls, so this also waits for the scroll to stop on the
        // menus.
        awaitUntil { page(fragment) == 2 }
        assertTrue(pageText(fragment).contains("Chicken tenders, green beans, roll"))
        // Scrolled back a page, the tabs follow: the school's latest posts
        fragment.binding.recyclerView.smoothScrollBy(-fragment.binding.recyclerView.width, 0)
        awaitUntil { page(fragment) == 1 && tabs.selectedTabPosition == 1 }
        assertTrue(pageText(fragment).contains("Board of Education meets Thursday"))
        // A pull reloads the feed, its spinner turning until the feed is in. The layout calls its listener at the end of
        // the pull's animation, which runs as frames are drawn: none are here. The spinner is read as each state of the
        // load reaches the screen: a quick server's feed can be in before the listener returns
        val swipeRefresh = fragment.binding.swipeRefresh
        // One entry per value of refreshResult; the expected reads are before the reload, while it
        // runs and once it is done.
        val spinner = mutableListOf<Boolean>()
        fragment.viewModel.refreshResult.observe(fragment.viewLifecycleOwner) { spinner += swipeRefresh.isRefreshing }
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        awaitUntil { !swipeRefresh.isRefreshing }
        assertEquals(listOf(false, true, false), spinner)
        // A reload replaces the tabs rather than adding to them.
        assertEquals(3, tabs.tabCount)
    }

    @Test fun theNewsFeedListsTheSectionsPostsAndTheChosenFilterNarrowsIt() {
        val activity = home()
        openSection(activity, "News Feed")
        awaitUntil { "Board of Education meets Thursday" in texts(activity) }
        val fragment = screen<CombinedFeedFragment>(activity)
        // A post's row shows its author's avatar, and a cover only when it has one
        fun row(title: String) = shown(fragment.binding.recyclerView).first { it is TextView && it.text.toString() == title }.parent as View
        val board = row("Board of Education meets Thursday")
        // Images arrive after the rows, so this waits for the cover's and the avatar's drawables
        // before checking.
        awaitUntil { row("Honor roll announced").findViewById<ImageView>(R.id.cover)!!.let { it.isShown && it.drawable != null } && board.findViewById<ImageView>(R.id.avatar)!!.drawable != null }
        assertEquals(View.GONE, board.findViewById<ImageView>(R.id.cover)!!.visibility)
        chooseMenuItem(activity, R.id.live_feed_filter)
        val dialog = sheet()
        awaitUntil { "High School" in texts(dialog) }
        // Blank texts from empty views in the sheet are dropped before comparing.
        assertEquals(listOf("Select Filter", "District", "High School"), texts(dialog).filter { it.isNotBlank() })
        tap(dialog, "High School")
        // Both must hold: the sheet has closed and the list shows only the High School posts.
        awaitUntil { !dialog.isShowing && "Honor roll announced" in texts(activity) && "Board of Education meets Thursday" !in texts(activity) }
        assertEquals("High School", fragment.binding.toolbar.subtitle)
        // The chosen filter, chosen again, is let go: the whole feed shows
        chooseMenuItem(activity, R.id.live_feed_filter)
        val again = sheet()
        awaitUntil { "High School" in texts(again) }
        // single throws unless exactly one radio button is checked, so this also proves no other
        // filter stays on.
        assertTrue(shown(again.window!!.decorView).filterIsInstance<android.widget.RadioButton>().single { it.isChecked }.text == "High School")
        tap(again, "High School")
        awaitUntil { !again.isShowing && "Bus route 7 changes next week" in texts(activity) }
        assertNull(fragment.binding.toolbar.subtitle)
    }

    @Test fun aFeedThatCannotBeLoadedSaysSo() {
        val activity = home()
        // The server gone: the next tests' applications start on a new one
        AppStart.stopServer(server)
        try {
            openSection(activity, "News Feed")
            val fragment = screen<CombinedFeedFragment>(activity)
            // Message shown with the progress gone marks a finished, failed load rather than one
            // still running.
            awaitUntil { fragment.binding.message.isShown && !fragment.binding.progress.isShown }
            assertTrue(fragment.binding.message.text.isNotBlank())
            assertTrue("Board of Education meets Thursday" !in texts(activity))
        } finally {
            // In finally, so the field holds a running server even when an assertion above fails.
            server = AppStart.startServer()
        }
    }

    @Test fun theLiveFeedNarrowsToAFilterAndAPictureOpensTheGallery() {
        val activity = home()
        openSection(activity, "Live Feed")
        awaitUntil { listOf("Varsity volleyball wins in three sets!", "Library hours extended during finals week.").all { it in texts(activity) } }
        val fragment = screen<LiveFeedFragment>(activity)
        // The post's pictures open in the gallery, at the one tapped
        (fragment.binding.recyclerView.findViewHolderForAdapterPosition(0) as LiveFeedAdapter.LiveFeedHolder).binding.image.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, intent.component!!.className)
        // The gallery is built by hand from the recorded intent to check what it received.
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        // The tapped post's two pictures, one page each.
        assertEquals(2, gallery.binding.pager.adapter!!.itemCount)
        gallery.binding.close.performClick()
        assertTrue(gallery.isFinishing)
        // A filter chosen and confirmed narrows the feed
        chooseMenuItem(activity, R.id.live_feed_filter)
        val dialog = sheet()
        awaitUntil { texts(dialog).containsAll(listOf("Sports", "Campus", "Done")) }
        // A tap only marks the chip; the feed changes once Done is tapped.
        tap(dialog, "Campus")
        tap(dialog, "Done")
        awaitUntil { !dialog.isShowing && "Varsity volleyball wins in three sets!" !in texts(activity) && "Library hours extended during finals week." in texts(activity) }
        assertEquals("Campus", fragment.binding.toolbar.subtitle)
        // The sheet opens on the chosen filter; clearing it shows the whole feed again
        chooseMenuItem(activity, R.id.live_feed_filter)
        val again = sheet()
        awaitUntil { "Campus" in texts(again) }
        // Exactly one chip checked, and it is the filter chosen before.
        assertTrue(shown(again.window!!.decorView).filterIsInstance<Chip>().single { it.isChecked }.text == "Campus")
        tap(again, "Clear")
        awaitUntil { !again.isShowing && "Varsity volleyball wins in three sets!" in texts(activity) }
        assertNull(fragment.binding.toolbar.subtitle)
    }

    @Test fun theWebViewScreenOpensTheLinkSentToItAndBackLeavesIt() {
        val activity = home()
        AppStart.openSettings(activity).binding.privacyPolicyContainer.performClick()
        // Navigation commits later, so the destination is awaited before reading the screen.
        awaitUntil { activity.navController.currentDestination?.id == R.id.webViewFragment }
        val fragment = screen<WebViewFragment>(activity)
        assertEquals("Privacy policy", fragment.binding.toolbar.title)
        // The shadow records the URL handed to the web view; nothing is fetched.
        assertEquals("https://schoolhub.example/privacy", shadowOf(fragment.binding.webView).lastLoadedUrl)
        // The toolbar's only ImageButton is its navigation button.
        shown(fragment.binding.toolbar).filterIsInstance<ImageButton>().single().performClick()
        awaitUntil { activity.navController.currentDestination?.id != R.id.webViewFragment && "Privacy policy" in texts(activity) }
    }
}
