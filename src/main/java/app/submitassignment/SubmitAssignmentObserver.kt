/*
 * A single Observer class serves many LiveData sources of the submit-assignment fragment. The kind
 * given at construction decides how onChanged casts and handles each value. The cases update the
 * button label, snackbars, keyboard, arrow animation, attachment list and navigation. Kind 1
 * enqueues a WorkManager job and observes its WorkInfo with a new instance of kind 12, so any kind
 * outside 0 to 11 treats its value as WorkInfo. Each cast must match what the source emits,
 * otherwise onChanged throws ClassCastException.
 */
package app.submitassignment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.workDataOf
import app.assignment.attachments.AttachmentUi
import app.base3.Event
import app.base3.hideKeyboard
import app.base3.showConfirmDialog as showConfirmationDialog
import app.base3.showStatusSnackbarRes as showSnackbar
import app.base3.showStatusSnackbar as showSnackbarText
import com.branelor.app.submit_assignment.AssignmentUI
import com.branelor.app.submit_assignment.SubmitAssignmentFragment
import com.branelor.app.submit_assignment.SubmitAssignmentState
import com.branelor.app.submit_assignment.worker.AssignmentMessageThreadWorker
import com.branelor.duquoinil.R

class SubmitAssignmentObserver(
    val fragment: SubmitAssignmentFragment,
    // Selects which of the fragment's observed values this instance handles.
    val kind: Int
) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // A null state or any other state falls back to the "submit" label.
                val state = value as SubmitAssignmentState?
                val submitText = when (state) {
                    SubmitAssignmentState.SUBMIT -> fragment.getString(R.string.submit)
                    SubmitAssignmentState.RESUBMIT -> fragment.getString(R.string.resubmit)
                    SubmitAssignmentState.MARK_AS_DONE -> fragment.getString(R.string.mark_as_done)
                    else -> fragment.getString(R.string.submit)
                }
                fragment.binding.submitButton.text = submitText
            }
            1 -> {
                val event = value as Event<String>
                // Enqueues a worker with the message id, then observes it with kind 12 to report
                // the outcome.
                // An event re-delivered to a new view was handled already, and the
                // fragment, which outlives its view, keeps observing the worker.
                val messageId = event.getContentIfNotHandled() ?: return
                // The only input data is the message id, stored under the key "message_id".
                val compressAttachmentsWork =
                    OneTimeWorkRequestBuilder<AssignmentMessageThreadWorker>()
                        .setInputData(
                            workDataOf(
                                "message_id" to messageId
                            )
                        )
                        .build()

                fragment.workManager
                    .enqueue(compressAttachmentsWork)

                fragment.workManager.getWorkInfoByIdLiveData(compressAttachmentsWork.id)
                    .observe(fragment, SubmitAssignmentObserver(fragment, 12))
            }
            2 -> {
                val event = value as Event<Boolean>?
                if (event != null) {
                    // Only true content shows the error snackbar; false or null shows nothing.
                    val isError = event.getContentIfNotHandled()
                    if (isError != null && isError) {
                        fragment.binding.root.showSnackbarText(
                            fragment.getString(R.string.error_banner_content),
                            true
                        )
                    }
                }
            }
            3 -> {
                val position = value as Int?
                if (position == null || position != -1) {
                    val controller = Navigation.findNavController(fragment.binding.root)
                    val attachments: List<AttachmentUi> =
                        fragment.viewModel.attachmentsLiveData.value ?: emptyList()
                    val index = position!!
                    val bundle = Bundle()
                    // toTypedArray gives an Array<AttachmentUi>, which putParcelableArray accepts
                    // only because AttachmentUi is Parcelable.
                    bundle.putParcelableArray("attachments", attachments.toTypedArray())
                    bundle.putInt("position", index)
                    controller.navigate(R.id.attachment_graph, bundle, null, null)
                    fragment.viewModel.selectedAttachmentPosition.value = -1
                }
            }
            4 -> {
                // True asks for confirmation, and the dialog's confirm action runs
                // SubmitAttachmentsAction; false pops the back stack directly.
                val showDialog = value as Boolean
                if (showDialog) {
                    fragment.requireActivity().showConfirmationDialog(
                        R.string.create_exit_title,
                        R.string.create_exit_message,
                        SubmitAttachmentsAction(fragment)
                    )
                } else NavHostFragment.findNavController(fragment).popBackStack()
            }
            5 -> {
                val assignment = value as AssignmentUI
                // Only an empty id hides the whole root view: "" gives GONE and "a1" gives
                // VISIBLE.
                fragment.binding.root.visibility =
                    assignment.id
                        .takeIf(String::isNotEmpty)
                        ?.let { View.VISIBLE }
                        ?: View.GONE
            }
            6 -> {
                val isExpanded = value as Boolean
                // The arrow rotates to 180 degrees when expanded and back to 0 when collapsed,
                // over 300 ms, starting from its current rotation.
                fragment.binding.arrowIcon
                    .animate()
                    .rotation(if (isExpanded) 180f else 0f)
                    .setDuration(300L)
                    .start()
            }
            7 -> {
                // Kinds 7, 8 and 9 each show a snackbar from a string resource id. Only kind 7
                // passes true as the second argument, and kind 8 also navigates back afterwards.
                fragment.binding.root.showSnackbar(value as Int, true)
            }
            8 -> {
                fragment.binding.root.showSnackbar(value as Int)

                NavHostFragment.findNavController(fragment).popBackStack()
            }
            9 -> {
                fragment.binding.root.showSnackbar(value as Int)
            }
            10 -> {
                // Any non-null Boolean, true or false, hides the keyboard; only null is ignored.
                if (value as Boolean? != null) {
                    fragment.binding.root.hideKeyboard(null)
                }
            }
            11 -> {
                // The cast is unchecked, so a list with another element type passes here and fails
                // only where its items are used.
                fragment.adapter.submitList(value as List<AttachmentUi>)
            }
            else -> {
                // Reached through kind 12 from case 1. Intermediate states such as ENQUEUED and
                // RUNNING match neither check and do nothing.
                val workInfo = value as WorkInfo
                if (workInfo.state == WorkInfo.State.FAILED) {
                    fragment.viewModel
                        .onSubmitFailed()
                }

                if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                    fragment.viewModel.run {
                        isMessageSent.value = true
                        // postValue delivers on a later main-thread pass, so observers see
                        // isMessageSent set before successMessage arrives.
                        successMessage.postValue(R.string.message_sent)
                        onSubmitSucceeded()
                    }
                }
            }
        }
    }
}
