/*
 * Wraps an entered URL as a Link and queues it as a pending attachment.
 */
package app.attachments2

class LinkClickHandler(private val fragment: AttachmentsBottomSheetDialog) : (String) -> Unit {
    override fun invoke(url: String) {
        fragment.viewModel.addPendingAttachment(Link(url))
    }
}
