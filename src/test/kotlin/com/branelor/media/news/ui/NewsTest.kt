package com.branelor.media.news.ui

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.filters.FiltersDialogFragment
import com.branelor.app.main.activity.MainActivity
import com.branelor.core_ui.webview.WebViewFragment
import com.branelor.duquoinil.R
import com.branelor.gallery.GalleryActivity
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStart.awaitUntil
import testing.AppStart.home
import testing.AppStart.openSection
import testing.AppStart.press
import testing.AppStart.shown
import testing.AppStart.tap
import testing.AppStart.texts
import testing.ServerTest

/** The news section: its pages of articles, the category filter, and an article's sheet with its cover, links and share button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class NewsTest : ServerTest() {
    private fun news(activity: MainActivity): NewsFragment {
        openSection(activity, "News")
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager
        awaitUntil { host.fragments.lastOrNull() is NewsFragment }
        return (host.fragments.last() as NewsFragment).also { news ->
            awaitUntil { !news.newsAdapter.currentList.isNullOrEmpty() }
        }
    }

    private fun titles(news: NewsFragment) = news.newsAdapter.currentList!!.map { it.title }

    /** The filter sheet over the list, opened from the toolbar's filter item. */
    private fun filters(news: NewsFragment): FiltersDialogFragment {
        news.binding.toolbar.menu.performIdentifierAction(R.id.news_menu_filter, 0)
        awaitUntil { (news.childFragmentManager.fragments.lastOrNull() as? FiltersDialogFragment)?.dialog?.isShowing == true }
        return (news.childFragmentManager.fragments.last() as FiltersDialogFragment).also { sheet ->
            awaitUntil { shown(sheet.dialog!!.window!!.decorView).any { it is Chip && it.text.isNotEmpty() } }
        }
    }

    /** The sheet of the article whose row a person taps. */
    private fun open(news: NewsFragment, title: String): NewsDetailsDialogFragment {
        awaitUntil { title in texts(news.binding.newsList) }
        press(news.binding.newsList, title)
        awaitUntil { news.parentFragmentManager.fragments.any { it is NewsDetailsDialogFragment && it.dialog?.isShowing == true } }
        return news.parentFragmentManager.fragments.filterIsInstance<NewsDetailsDialogFragment>().single()
    }

    @Test fun theCategoryFilterReloadsTheList() {
        val news = news(home())
        // The section's articles, newest first
        assertEquals(listOf("New greenhouse opens", "Debate team heads to state", "Alumni mentor program"), titles(news))

        filters(news).let { sheet ->
            val root = sheet.dialog!!.window!!.decorView
            assertEquals(listOf("Programs", "Students"), shown(root).filterIsInstance<Chip>().map { it.text.toString() })
            tap(root, "Students")
            tap(root, "Done")
        }
        awaitUntil { titles(news) == listOf("Debate team heads to state") }

        // The sheet opens on the chosen category; clearing it brings every article back
        filters(news).let { sheet ->
            val root = sheet.dialog!!.window!!.decorView
            assertEquals("Students", sheet.binding.chipGroup.findViewById<TextView>(sheet.binding.chipGroup.checkedChipId)!!.text.toString())
            tap(root, "Clear")
        }
        awaitUntil { titles(news).size == 3 }
    }

    @Test fun anArticleOpensInItsSheet() {
        val activity = home()
        val news = news(activity)
        val sheet = open(news, "New greenhouse opens")
        val root = sheet.dialog!!.window!!.decorView
        // Its share button shows once the sheet has
        awaitUntil { shown(root).any { it is FloatingActionButton } }
        assertTrue(texts(root).containsAll(listOf("Communications Office", "6 hours ago", "New greenhouse opens")))

        // The article's HTML, its links in the theme's primary colour
        val webView = root.findViewById<WebView>(R.id.web_view)!!
        val html = String(Base64.decode(shadowOf(webView).lastLoadData.data, Base64.DEFAULT))
        assertTrue(html.startsWith("<style> a { color: #1e4d8c") && html.endsWith("Our mission</a></p>"))
        // The author's avatar and the cover come from the server
        val cover = root.findViewById<ImageView>(R.id.cover_image)!!
        awaitUntil { root.findViewById<ImageView>(R.id.author_avatar)!!.drawable != null && cover.drawable != null }

        // The cover opens the article's pictures in the gallery, from the first
        cover.performClick()
        val pictures = shadowOf(activity).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, pictures.component!!.className)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, pictures).setup().get()
        assertEquals(2, gallery.binding.pager.adapter!!.itemCount)

        // The share button offers the article's link, and stays off until the chooser returns
        sheet.fab.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("https://www.dqhs.example/news/new-greenhouse-opens",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertFalse(sheet.fab.isEnabled)
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null)
        assertTrue(sheet.fab.isEnabled)

        // A link of the article opens in the app's web view screen
        val link = Regex("href=\"([^\"]+)\"").find(html)!!.groupValues[1]
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, link))
        awaitUntil { activity.navController.currentDestination?.id == R.id.webViewFragment }
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager
        awaitUntil { host.fragments.lastOrNull() is WebViewFragment }
        assertEquals(link, shadowOf((host.fragments.last() as WebViewFragment).binding.webView).lastLoadedUrl)
    }

    @Test fun anArticleWithoutACoverOpensOnTheDetailBackground() {
        val news = news(home())
        news.binding.newsList.scrollToPosition(2)
        val root = open(news, "Alumni mentor program").dialog!!.window!!.decorView
        awaitUntil { "Alumni mentor program" in texts(root) }
        // No cover block: the sheet's own background in its place
        val cover = root.findViewById<ImageView>(R.id.cover_image)!!
        assertEquals(View.GONE, cover.visibility)
        assertNotNull((cover.parent as View).background)
    }
}
