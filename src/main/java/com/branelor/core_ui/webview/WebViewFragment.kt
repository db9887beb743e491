/*
 * Loads a page given in its arguments into a WebView with JavaScript and DOM storage on, showing a
 * progress view until a page finishes loading.
 */
package com.branelor.core_ui.webview

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.base3.BaseBindingFragment
import app.clicks.ClickDispatcher
import com.branelor.duquoinil.R
import coreuibindings.WebviewFragmentBinding

/**
 * Shows a web address in the app (webview_fragment_nav_graph): arguments "url" and "title".
 */
class WebViewFragment : BaseBindingFragment<WebviewFragmentBinding>() {

    override val layoutId: Int get() = R.layout.webview_fragment

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupViews() {
        binding.toolbar.title = requireArguments().getString("title").orEmpty()
        // The toolbar's back arrow is handled by ClickDispatcher on behalf of this fragment.
        binding.toolbar.setNavigationOnClickListener(ClickDispatcher(this))
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Hidden when the first page finishes and not shown again for later pages.
                binding.progress.isVisible = false
            }
        }
        binding.webView.loadUrl(requireArguments().getString("url").orEmpty())
    }

    companion object {
        /**
         * Returns the argument Bundle for this screen, not a fragment.
         */
        fun newInstance(url: String, title: String) = bundleOf("url" to url, "title" to title)
    }
}
