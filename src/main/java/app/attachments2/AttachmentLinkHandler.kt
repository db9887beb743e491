/*
 * Wraps a URL as a Link and adds it to the dialog's pending attachments.
 */
package app.attachments2

class AttachmentLinkHandler(private val fragment: AttachmentsBottomSheetDialog) : (String) -> Unit {
    override fun invoke(url: String) {
        fragment.viewModel.addPendingAttachment(Link(url))
    }
}
