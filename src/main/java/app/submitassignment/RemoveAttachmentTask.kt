/*
 * Removes one attachment row. It reads the view model stored on the row's binding and drops every
 * entry with the item's id from the attachments list. For FILE items it also launches a delete of
 * that id through the repository. Nothing happens when the binding has no view model.
 */
package app.submitassignment

import androidx.lifecycle.viewModelScope
import app.assignment.attachments.AttachmentType
import app.assignment.attachments.AttachmentUi
import kotlinx.coroutines.flow.launchIn

class RemoveAttachmentTask(
    private val holder: AttachmentsAdapter.AttachmentViewHolder,
    private val item: AttachmentUi
) : () -> Unit {

    private companion object {
        private const val ASSIGNMENTS = "assignments"
    }

    override fun invoke() {
        holder.binding.viewModel?.let { viewModel: SubmitAssignmentViewModel ->

            item.takeIf {
                // The list is rewritten only when it contains an item equal to this one, and the
                // filter then removes every entry that shares its id.
                viewModel.attachments.value?.contains(it) == true
            }?.let { attachment: AttachmentUi ->
                viewModel.attachments.value =
                    viewModel.attachments.value.orEmpty().filterNot { it.id == attachment.id }
            }

            // The delete runs whether or not the item was still in the list, while links are only
            // removed locally. The flow is collected in viewModelScope, so clearing the view model
            // cancels it.
            if (item.attachmentType == AttachmentType.FILE) {
                viewModel.attachmentsRepository
                    .deleteAttachments(
                        sectionName = ASSIGNMENTS,
                        attachmentsIds = listOf(item.id)
                    )
                    .launchIn(viewModel.viewModelScope)
            }
        }
    }
}
