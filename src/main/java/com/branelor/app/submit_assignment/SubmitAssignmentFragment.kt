/*
 * Screen for reading and answering one assignment, built on BaseBindingFragment2's setup hooks.
 * The view model, scoped to this fragment, holds the assignment, the form text, the attachments
 * and the events. Most of its LiveData go to a SubmitAssignmentObserver whose number picks the
 * reaction, and number 4 is also called directly on exit. Input flows the other way: typing writes
 * mutableFormText, the buttons call submit, sendMessage and toggleExpanded, and the attachment
 * sheet reports back through AddAttachmentAction and AddLinkAction.
 */
package com.branelor.app.submit_assignment

import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.work.WorkManager
import app.assignment.attachments.AttachmentType
import app.attachments2.AttachmentsBottomSheetDialog
import app.attachments2.Link
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.submitassignment.AddAttachmentAction
import app.submitassignment.AddLinkAction
import app.submitassignment.AttachmentsAdapter
import app.submitassignment.SubmitAssignmentFragmentArgs
import app.submitassignment.SubmitAssignmentObserver
import app.submitassignment.SubmitAssignmentViewModel
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.SubmitAssignmentFragmentBinding

/**
 * One assignment of the class: its instructions and files, the student's response and
 * attachments, submitting them, and a message to the teacher about it. Leaving with unsaved
 * changes asks first (SubmitAssignmentObserver kind 4).
 */
class SubmitAssignmentFragment : BaseBindingFragment2<SubmitAssignmentFragmentBinding>() {

    override val layoutId: Int get() = R.layout.submit_assignment_fragment

    /**
     * Scoped to this fragment, so it outlives a rebuilt view but not the fragment itself.
     */
    val viewModel by viewModels<SubmitAssignmentViewModel>({ this }) { viewModelFactory }

    lateinit var adapter: AttachmentsAdapter

    val workManager: WorkManager by lazy { WorkManager.getInstance(requireContext()) }

    private val args by navArgs<SubmitAssignmentFragmentArgs>()

    override fun onFragmentCreated() {
        // The view model outlives a re-created fragment, so the assignment is loaded once.
        if (viewModel.mutableAssignment.value.id.isEmpty()) {
            viewModel.setAssignment(args.assignmentId)
        }
    }

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override fun getScopeViewModel(): BaseViewModel = viewModel

    override fun initAdapter() {
        adapter = AttachmentsAdapter(viewModel)
    }

    override fun setupViews() {
        binding.attachmentsList.adapter = adapter
        binding.toolbar.setNavigationOnClickListener { exit() }
        // Registered with viewLifecycleOwner, so the callback is dropped with the view and isn't
        // stacked again when the view is rebuilt.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { exit() }
        binding.attachmentsHeader.setOnClickListener { viewModel.toggleExpanded() }
        binding.assignmentAttachments.setOnClickListener { binding.assignmentAttachments.toggleExpansion() }
        binding.addAttachmentButton.setOnClickListener { showAttachmentsSheet() }
        // Once the user types, mutableFormText is no longer null, which stops the assignment
        // observer below from overwriting the field.
        binding.responseInput.doAfterTextChanged { viewModel.mutableFormText.value = it.toString() }
        binding.submitButton.setOnClickListener { viewModel.submit() }
        binding.sendButton.setOnClickListener {
            // Blank or whitespace-only text sends nothing, and the input is not cleared here.
            binding.messageInput.text.toString().takeIf { it.isNotBlank() }?.let { viewModel.sendMessage(it) }
        }
    }

    override fun setupObservers() {
        viewModel.uploadState.observe(viewLifecycleOwner, SubmitAssignmentObserver(this, 0))
        viewModel.errorEvent.observe(viewLifecycleOwner, SubmitAssignmentObserver(this, 1))
        viewModel.closeEvent.observe(viewLifecycleOwner, SubmitAssignmentObserver(this, 2))
        viewModel.selectedIndex.observe(viewLifecycleOwner, SubmitAssignmentObserver(this, 3))
        viewModel.assignment.observe(viewLifecycleOwner, SubmitAssignmentObserver(this, 5))
        // The response turned in before is shown until the student edits it.
        viewModel.assignment.observe(viewLifecycleOwner) {
            // Example: the assignment arrives with an id and the form text still null, so the
            // saved answer goes into the field. That setText fires doAfterTextChanged, which
            // stores the text, so a later reload leaves the field alone.
            if (it.id.isNotEmpty() && viewModel.mutableFormText.value == null) {
                binding.responseInput.setText(it.submission.content.content)
            }
        }
        viewModel.isExpanded.observe(viewLifecycleOwner, SubmitAssignmentObserver(this, 6))
        viewModel.errorMessage.observe(viewLifecycleOwner, SubmitAssignmentObserver(this, 7))
        viewModel.successMessage.observe(viewLifecycleOwner, SubmitAssignmentObserver(this, 8))
        viewModel.isLoading.observe(viewLifecycleOwner, SubmitAssignmentObserver(this, 10))
        viewModel.attachmentsLiveData.observe(viewLifecycleOwner, SubmitAssignmentObserver(this, 11))
    }

    /** Asks before leaving when the response or the attachments changed; leaves at once otherwise. */
    private fun exit() {
        viewModel.updateHasChanges()
        // hasChanges is refreshed first, and a null value counts as no changes.
        SubmitAssignmentObserver(this, 4).onChanged(viewModel.hasChanges.value == true)
    }

    /** The sheet counts the attachments and links already added toward its limits. */
    private fun showAttachmentsSheet() {
        // Files become Attachment items and links become Link items. A null url or file name is
        // passed as an empty string.
        val current = viewModel.attachments.value
        AttachmentsBottomSheetDialog().apply {
            arguments = bundleOf(
                "attachmentsList" to ArrayList(current.filter { it.attachmentType == AttachmentType.FILE }
                    .map { Attachment(id = it.id, public_url = it.url.orEmpty(), fileName = it.fileName.orEmpty()) }),
                "sectionName" to "assignments",
                "linksList" to ArrayList(current.filter { it.attachmentType == AttachmentType.LINK }
                    .map { Link(it.url.orEmpty()) }),
                "hideLinks" to false
            )
            // Both listeners hold this fragment, so whatever the sheet adds comes back to it.
            attachmentListener = AddAttachmentAction(this@SubmitAssignmentFragment)
            linkListener = AddLinkAction(this@SubmitAssignmentFragment)
        }.show(childFragmentManager, AttachmentsBottomSheetDialog::class.java.simpleName)
    }
}
