/*
 * Callback that adds a non-null Link to the fragment's view model as a LINK attachment item; a
 * null link is ignored.
 */
package app.submitassignment

import app.assignment.attachments.AttachmentType
import app.assignment.attachments.AttachmentUi
import app.assignment.attachments.FileType
import app.attachments2.Link
import com.branelor.app.submit_assignment.SubmitAssignmentFragment

class AddLinkAction(
    private val fragment: SubmitAssignmentFragment
) : (Link?) -> Unit {

    override fun invoke(attachmentDTO: Link?) {
        attachmentDTO?.let { link: Link ->
            with(fragment.viewModel) {
                // The link URL serves as id, file name and url, so two links with the same URL get
                // equal ids and the adapter's diff treats them as the same row.
                addAttachment(
                    AttachmentUi(
                        id = link.url,
                        fileName = link.url,
                        url = link.url,
                        fileType = FileType.LINK,
                        attachmentType = AttachmentType.LINK
                    )
                )
            }
        }
    }
}
