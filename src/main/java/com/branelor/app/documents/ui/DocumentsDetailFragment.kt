/*
 * Shows one file from the navigation arguments in a web view driven by data binding. setupViews
 * hands the layout a WebViewClient and the file, and the client hides the progress view when
 * loading ends, whether it succeeds or fails. Toolbar clicks go to a ClickDispatcher and a
 * ViewEventListener built on this fragment, and the web view is torn down along with the view.
 */
package com.branelor.app.documents.ui

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.DocumentsDetailFragmentBinding
import app.clicks.ClickDispatcher
import app.clicks.DocumentsDetailFragmentArgs
import app.clicks.ViewEventListener
import app.main.activity.MainActivityViewModel

class DocumentsDetailFragment : BaseBindingFragment2<DocumentsDetailFragmentBinding>() {

    /**
     * Scoped to this fragment and built by the base class's viewModelFactory; getScopeViewModel
     * hands it back to the base.
     */
    val viewModel: MainActivityViewModel by viewModels { viewModelFactory }
    private val detailStateViewModel: DocumentsDetailFragmentArgs by navArgs()

    // The same arguments, as the toolbar's listener (ViewEventListener) reads them
    val args = navArgs<DocumentsDetailFragmentArgs>()

    override fun getScopeViewModel(): BaseViewModel = viewModel

    override val layoutId: Int get() = R.layout.documents_detail_fragment

    /**
     * The web view is destroyed with the screen's view, which is made anew on return.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.webView.run {
            // Clears the back-forward history, then frees the web view; it can't be used after
            // destroy.
            clearHistory()
            destroy()
        }
    }

    override fun setupListeners() {
        binding.toolbar.apply {
            setNavigationOnClickListener(ClickDispatcher(this@DocumentsDetailFragment))
            setOnMenuItemClickListener(ViewEventListener(this@DocumentsDetailFragment))
        }
    }

    override fun setupViews() {
        binding.apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Hides the spinner once the page has finished loading.
                    binding.progressView.isVisible = false
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    // A failed resource also hides it, so the spinner doesn't stay up on error.
                    binding.progressView.isVisible = false
                }
            }
            file = detailStateViewModel.file
        }
    }
}
