package com.branelor.media.pages.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebChromeClient
import android.webkit.WebViewFactory
import android.webkit.WebViewFactoryProvider
import com.branelor.app.main.activity.MainActivity
import com.branelor.duquoinil.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.AppStart.awaitUntil
import testing.AppStart.home
import testing.AppStart.openSection
import testing.AppStart.texts
import testing.ServerTest

/** A pages section (the high school's About Us): its pages as tabs in one web view, the page's own history, files and documents. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class PagesTest : ServerTest() {
    companion object {
        /**
         * The MIME type the download listener treats as a document to open in the viewer.
         */
        private const val DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    }

    /** The section open on its first page. */
    private fun pages(activity: MainActivity): PagesFragment {
        openSection(activity, "About Us")
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager
        // Before the section is added the list may be empty, hence lastOrNull.
        awaitUntil { (host.fragments.lastOrNull() as? PagesFragment)?.view != null }
        return (host.fragments.last() as PagesFragment).also { pages ->
            awaitUntil { shadowOf(pages.dataBinding.wvPages).lastLoadedUrl != null }
        }
    }

    /** The web view's last load goes into its history, as a browser's would (Robolectric's keeps none itself). */
    private fun visited(webView: WebView) = shadowOf(webView).pushEntryToHistory(shadowOf(webView).lastLoadedUrl)

    /**
     * Parameters for an image picker whose intent is given by the test; null lets a request carry
     * no intent.
     */
    private fun chooser(intent: Intent?) = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle() = null
        override fun getFilenameHint() = null
        override fun createIntent() = intent
    }

    @Test fun eachPageIsATabAndBackGoesBackInThePageFirst() {
        val activity = home()
        val pages = pages(activity)
        val webView = pages.dataBinding.wvPages
        assertTrue(texts(activity).containsAll(listOf("Our Mission", "Contact Us")))
        // Each page is a web page of the server
        assertEquals("${server.url}schoolhub.example/pages/1.html", shadowOf(webView).lastLoadedUrl)
        // Each visited() adds one history entry, so the back presses below have pages to return
        // to.
        visited(webView)
        pages.dataBinding.tlPages.getTabAt(1)!!.select()
        awaitUntil { shadowOf(webView).lastLoadedUrl.endsWith("/pages/2.html") }
        visited(webView)

        // A document the page links to opens in the viewer, in the page
        shadowOf(webView).downloadListener.onDownloadStart("${server.url}schoolhub.example/files/attendance-policy.docx", "", "", DOCX, 100)
        assertEquals("https://docs.google.com/gview?embedded=true&url=${server.url}schoolhub.example/files/attendance-policy.docx",
            shadowOf(webView).lastLoadedUrl)
        visited(webView)

        // Back goes back in the page's history (the document, then the first tab's page), then leaves the section
        activity.onBackPressed()
        assertTrue(webView.url!!.endsWith("/pages/2.html"))
        activity.onBackPressed()
        assertTrue(webView.url!!.endsWith("/pages/1.html"))
        // Exactly two: the third press finds no history and leaves the section instead of calling
        // goBack.
        assertEquals(2, shadowOf(webView).goBackInvocations)
        activity.onBackPressed()
        awaitUntil { activity.navController.currentDestination?.id == R.id.homeFragment }
    }

    @Test fun theFileChooserHandsThePickedFileToThePage() {
        val activity = home()
        val webView = pages(activity).dataBinding.wvPages
        // The platform's WebView reads the chooser's result; Robolectric has none, this one takes the picked file
        val statics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewFactoryProvider.Statics::class.java)) { _, _, args ->
            (args[1] as Intent?)?.data?.takeIf { args[0] == Activity.RESULT_OK }?.let { arrayOf(it) }
        }
        // Every provider method returns the statics, the only part the chooser uses.
        val provider = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewFactoryProvider::class.java)) { _, _, _ -> statics }
        val field = WebViewFactory::class.java.getDeclaredField("sProviderInstance").apply { isAccessible = true }
        // A static field: it must be cleared in finally, or later tests would keep this proxy.
        field.set(null, provider)
        try {
            val answers = mutableListOf<List<Uri>?>()
            // Both requests share this one callback, so answers records every reply in order.
            val callback = ValueCallback<Array<Uri>> { answers += it?.toList() }
            assertTrue(shadowOf(webView).webChromeClient.onShowFileChooser(webView, callback, chooser(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))))
            // A second request answers the first with nothing
            assertTrue(shadowOf(webView).webChromeClient.onShowFileChooser(webView, callback, chooser(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))))
            assertEquals(listOf(null), answers)
            // Two pickers were started; the first is read first.
            val picking = shadowOf(activity).nextStartedActivityForResult
            val again = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, again.intent.action)
            val photo = Uri.parse("content://media/external/images/media/7")
            shadowOf(activity).receiveResult(picking.intent, Activity.RESULT_OK, Intent().setData(photo))
            assertEquals(listOf(null, listOf(photo)), answers)
            // A result that no request waits for goes nowhere
            shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, Intent().setData(photo))
            assertEquals(2, answers.size)
        } finally {
            field.set(null, null)
        }
        // Without the chooser's parameters there is nothing to pick from: the person is told
        assertFalse(shadowOf(webView).webChromeClient.onShowFileChooser(webView, ValueCallback<Array<Uri>> { }, null))
        assertEquals(activity.getString(R.string.file_chooser_error), ShadowToast.getTextOfLatestToast())
    }

    @Test fun downloadsOtherThanDocumentsAreLeftAlone() {
        val webView = pages(home()).dataBinding.wvPages
        val page = shadowOf(webView).lastLoadedUrl
        shadowOf(webView).downloadListener.onDownloadStart("${server.url}schoolhub.example/files/photos.zip", "", "", "application/zip", 100)
        // A null MIME type is left alone as well.
        shadowOf(webView).downloadListener.onDownloadStart("${server.url}schoolhub.example/files/unknown", "", "", null, 100)
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
    }
}
