/*
 * Leaves the submit screen. Before leaving, it asks the repository to delete uploaded FILE
 * attachments when the view model's isEnabled is not true. SubmitAssignmentObserver passes it as
 * the confirm action of the exit dialog.
 */
package app.submitassignment

import androidx.navigation.fragment.findNavController
import app.assignment.attachments.AttachmentType
import app.assignment.attachments.AttachmentUi
import com.branelor.app.submit_assignment.SubmitAssignmentFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.launchIn

class SubmitAttachmentsAction(
    private val fragment: SubmitAssignmentFragment
) : () -> Unit {

    private companion object {
        private const val ASSIGNMENTS = "assignments"
    }

    override fun invoke() {
        fragment.viewModel.apply {
            // A null isEnabled counts as not enabled. Link items are filtered out, so a list of
            // only links sends an empty id list, and the delete runs in GlobalScope, so it
            // outlives the popped fragment.
            if (isEnabled.value != true) {
                attachmentsLiveData.value?.takeIf {
                    it.isNotEmpty()
                }?.let { list: List<AttachmentUi> ->
                    attachmentsRepository.deleteAttachments(
                        sectionName = ASSIGNMENTS,
                        attachmentsIds = list
                            .filter { it.attachmentType == AttachmentType.FILE }
                            .map { it.id }
                    ).launchIn(GlobalScope)
                }
            }

            // The pop happens in every case, whether or not a delete was launched.
            fragment.findNavController().popBackStack()
        }
    }
}
