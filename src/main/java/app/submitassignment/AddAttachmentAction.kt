/*
 * Callback that turns a non-null Attachment into a list item through the view model's mapper and
 * adds that item to the view model; a null attachment is ignored.
 */
package app.submitassignment

import com.branelor.app.submit_assignment.SubmitAssignmentFragment
import com.branelor.attachments.provider.domain.Attachment

class AddAttachmentAction(
    private val fragment: SubmitAssignmentFragment
) : (Attachment?) -> Unit {

    override fun invoke(
        attachment: Attachment?
    ) {
        attachment?.let {
            with(fragment.viewModel) {
                addAttachment(mapper.toItem(it))
            }
        }
    }
}
