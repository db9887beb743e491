/*
 * Hosts a WebView that shows one page per tab, with the tabs and the selected page supplied by
 * PagesViewModel. Tab selection is passed to the view model, and each page it emits is loaded into
 * the WebView with a download listener for that page. File inputs on the page open a system
 * chooser, and its result comes back through onActivityResult to the one pending callback.
 * Lifecycle callbacks pause and resume the WebView, and back presses step through its history
 * before the screen may close.
 */
package com.branelor.media.pages.ui

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.base3.ExternalLinkWebViewClient as BaseWebViewClient
import app.base3.Dismissible
import pages.PagesViewModel
import app.pages.download.PagesDownloadListener
import com.branelor.duquoinil.R
import pagesbinding.PagesFragmentBinding

class PagesFragment : BaseBindingFragment2<PagesFragmentBinding>(), Dismissible {

    private val pagesViewModel: PagesViewModel by viewModels { viewModelFactory }

    /**
     * Pending answer for the page's file input, kept from onShowFileChooser until onActivityResult
     * and cleared once answered.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override val layoutId = R.layout.pages_fragment

    override fun getScopeViewModel(): BaseViewModel = pagesViewModel

    override fun bindViewModel() {
        dataBinding.pagesViewModel = pagesViewModel
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupViews() {
        with(dataBinding) {
            wvPages.settings.javaScriptEnabled = true
            wvPages.settings.builtInZoomControls = true
            wvPages.settings.displayZoomControls = false
            wvPages.settings.domStorageEnabled = true
            wvPages.webViewClient = BaseWebViewClient(requireActivity())
            wvPages.webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    // Answers any earlier request that is still pending with null before taking
                    // the new callback, so no page request is left without a reply.
                    this@PagesFragment.filePathCallback?.onReceiveValue(null)
                    this@PagesFragment.filePathCallback = filePathCallback
                    var result = true
                    fileChooserParams?.run {
                        // Request code 100 must match the check in onActivityResult.
                        startActivityForResult(createIntent(), 100)
                    } ?: run {
                        // No chooser parameters: drop the callback and tell the user
                        this@PagesFragment.filePathCallback = null
                        result = false
                        Toast.makeText(
                            activity?.applicationContext,
                            getString(R.string.file_chooser_error),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    // True tells the WebView the callback will be answered later; false means it
                    // was dropped here.
                    return result
                }
            }

            tlPages.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Only the tab's index is passed on; the WebView loads whatever page pageTab
                    // emits.
                    this@PagesFragment.pagesViewModel.setTab(tab.position)
                }
            })
        }

        pagesViewModel.pagesList.observe(viewLifecycleOwner) { pages ->
            dataBinding.tlPages.removeAllTabs()
            pages.forEach { page ->
                dataBinding.tlPages.addTab(dataBinding.tlPages.newTab().setText(page.name))
            }
        }
        pagesViewModel.navigationError.observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        pagesViewModel.pageTab.observe(viewLifecycleOwner) { page ->
            // A document the page links to opens in a viewer instead of downloading.
            dataBinding.wvPages.setDownloadListener(PagesDownloadListener(this, page.content))
            dataBinding.wvPages.loadUrl(page.content)
        }
    }

    @TargetApi(21)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the chooser's request code is handled; parseResult gives null for a cancelled or
        // failed pick, and that null still answers the page.
        if (requestCode == 100) {
            if (filePathCallback == null) return
            filePathCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    data
                )
            )
            // Cleared so a later chooser does not answer a callback that has already been used.
            filePathCallback = null
        }
    }

    override fun onPause() {
        super.onPause()
        dataBinding.wvPages.onPause()
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one; onResume restores them.
        dataBinding.wvPages.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        dataBinding.wvPages.onResume()
        dataBinding.wvPages.resumeTimers()
    }

    override fun onStop() {
        super.onStop()
        dataBinding.wvPages.onPause()
        dataBinding.wvPages.pauseTimers()
    }

    override fun isDismissible(): Boolean {
        // Back steps through the WebView history first; false keeps the screen open until no
        // earlier page is left.
        if (dataBinding.wvPages.canGoBack()) {
            dataBinding.wvPages.goBack()
            return false
        }

        return true
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
