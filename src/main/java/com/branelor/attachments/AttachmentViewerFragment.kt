/*
 * Shows one attachment out of a list in a WebView and lets the user step to its neighbours.
 * navigateToAttachment packs the list and a position into the navigation arguments. bindViewModel
 * unpacks them, sets the current attachment and the list on the view model, and sets the next and
 * previous flags only when there are at least two attachments. Stepping pops this viewer and
 * navigates again with the position moved by one, so one viewer replaces the other on the back
 * stack. The WebView is cleared and destroyed when the view goes away.
 */
package com.branelor.attachments

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import attachmentbinding.AttachmentViewerBinding
import app.assignment.attachments.AttachmentUi
import app.attachments2.AttachmentViewModel
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.clicks.ClickDispatcher
import com.branelor.duquoinil.R

class AttachmentViewerFragment : BaseBindingFragment2<AttachmentViewerBinding>() {

    override val layoutId: Int get() = R.layout.attachment_viewer_fragment

    override fun setupViews() {
        binding.toolbar.setNavigationOnClickListener(ClickDispatcher(this))
        // Next and previous show while there is an attachment that way (isError and isLoading
        // hold it) and open it in this viewer's place
        val next = binding.root.findViewById<View>(R.id.next_button)!!
        val previous = binding.root.findViewById<View>(R.id.previous_button)!!
        viewModel.isError.observe(viewLifecycleOwner) { next.visibility = if (it) View.VISIBLE else View.INVISIBLE }
        viewModel.isLoading.observe(viewLifecycleOwner) { previous.visibility = if (it) View.VISIBLE else View.INVISIBLE }
        // The position is read from this fragment's arguments, not from the view model. With 3
        // attachments at position 1, next opens 2 and previous opens 0.
        next.setOnClickListener { open(requireArguments().getInt(POSITION_PARCEL) + 1) }
        previous.setOnClickListener { open(requireArguments().getInt(POSITION_PARCEL) - 1) }
    }

    /**
     * Pops first so the new viewer takes this one's place. The list comes from the view model, and
     * an empty list is passed on if it has no value yet.
     */
    private fun open(position: Int) {
        val controller = findNavController()
        controller.popBackStack()
        navigateToAttachment(controller, viewModel.attachments.value.orEmpty(), position)
    }

    private val viewModel by viewModels<AttachmentViewModel>({ this }) { defaultFactory() }

    @Suppress("UNCHECKED_CAST")
    override fun bindViewModel() {
        viewModel.run {
            // A missing array falls back to an empty one. The cast only holds for an array written
            // as AttachmentUi items, as navigateToAttachment writes it.
            val attachments =
                (requireArguments().getParcelableArray(ATTACHMENTS_PARCEL) ?: arrayOf<AttachmentUi>())
                    .toList() as List<AttachmentUi>
            val position = requireArguments().getInt(POSITION_PARCEL)

            // The current attachment is set at once, while the list and the flags below are posted
            // and reach observers later on the main thread.
            mutableAttachment.value = attachments[position]
            this.attachments.postValue(attachments)

            // With a single attachment nothing is posted here. Example: 4 attachments at position
            // 3 give next false (3 < 3) and previous true (3 > 0).
            if (attachments.size > 1) {
                isError.postValue(position < attachments.size - 1)
                isLoading.postValue(position > 0)
            }

        }

        // The progress bar is hidden once the page finishes or when any load error is reported.
        binding.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
                super.onReceivedError(view, request, e)
                binding.progressBar.visibility = View.GONE
            }
        }

        binding.viewModel = viewModel
    }

    override fun getScopeViewModel(): BaseViewModel = viewModel

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing and destroying the WebView keeps it from outliving the fragment's view.
        binding.webView.run {
            clearHistory()
            destroy()
        }
    }

    companion object {
        private const val POSITION_PARCEL = "position"

        private const val ATTACHMENTS_PARCEL = "attachments"

        fun navigateToAttachment(
            controller: NavController,
            attachments: List<AttachmentUi>,
            position: Int
        ) {
            // The Bundle is the only way the list and position reach the viewer; bindViewModel
            // reads both keys back.
            controller.navigate(R.id.attachment_graph, Bundle().apply {
                putParcelableArray(
                    ATTACHMENTS_PARCEL,
                    attachments.toTypedArray()
                )
                putInt(POSITION_PARCEL, position)
            }, null, null)
        }
    }
}
