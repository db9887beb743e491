/*
 * Binds attachment data to views. A list setter fills an ExpandableAttachmentList, and a binding
 * adapter picks an ImageView icon from the attachment's file type. For image files, the adapter
 * loads the image itself through Glide with rounded corners, and it pads every other icon. Lists
 * of video and audio extensions are also declared here.
 */
package app.attachments2

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import app.assignment.attachments.AttachmentUi
import app.assignment.attachments.FileType
import app.base3.px
import com.branelor.attachments.expandable_attachment_list.ExpandableAttachmentList
import com.branelor.duquoinil.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

fun showAttachments(
    view: ExpandableAttachmentList,
    attachments: List<AttachmentUi>
) {
    // An empty list leaves the view's previous attachments in place instead of clearing them.
    if (attachments.isNotEmpty()) {
        view.attachments = attachments
    }
}

/**
 * Lower-case extension names without a leading dot.
 */
val videoExtensions = listOf(
    "mp4", "m4p", "m4v", "m4a", "m4b", "mov", "f4v", "3gp", "ogg", "wmv", "webm",
    "flv", "avi", "mkv", "yuv", "amv", "mpg", "mpeg", "m4v", "svi", "3g2", "mxf", "roq", "nsv"
)

val audioExtensions = listOf(
    "aa", "aac", "aax", "aiff", "alac", "au", "ape", "awb", "dvf", "flac",
    "mmf", "mp3", "mpc", "nsf", "raw", "sln", "tta", "voc", "vox", "wav",
    "wma", "wv", "8svx"
)

@BindingAdapter("bind_attachment_icon")
fun setAttachmentIcon(view: ImageView, attachment: AttachmentUi?) {
    // A null attachment or a null fileType changes nothing, neither the icon nor the padding.
    attachment?.let { safeAttachment ->
        safeAttachment.fileType?.let { fileType ->
            when (fileType) {
                FileType.UNDEFINED -> {
                    view.setImageResource(R.drawable.ic_generic_file)
                }
                FileType.PDF -> {
                    view.setImageResource(R.drawable.ic_pdf)
                }
                FileType.DOC -> {
                    view.setImageResource(R.drawable.ic_doc)
                }
                FileType.EXCEL -> {
                    view.setImageResource(R.drawable.ic_xls)
                }
                FileType.IMAGE -> {

                    // Shows the image file itself, center-cropped with corners rounded by 4.px; a
                    // failed load falls back to the generic file icon.
                    Glide.with(view.context)
                        .load(safeAttachment.url)
                        .transform(CenterCrop(), RoundedCorners(4.px))
                        .error(R.drawable.ic_generic_file)
                        .into(view)
                }
                FileType.LINK -> {
                    // Each null-safe check falls back to false, so a null url gets the plain link
                    // icon; only URLs starting with the Google Drive or Docs prefix get the Drive
                    // icon.
                    if (safeAttachment.url?.startsWith("https://drive.google.com")
                            ?: false || safeAttachment.url?.startsWith("https://docs.google.com")
                            ?: false
                    ) {
                        view.setImageResource(R.drawable.ic_google_drive_color)
                    } else {
                        view.setImageResource(R.drawable.ic_link_attachments)
                    }
                }
            }

            // Images fill the view edge to edge, while every other type gets 8.px padding on all
            // four sides.
            val padding = if (fileType == FileType.IMAGE) {
                0
            } else {
                8.px
            }
            view.setPadding(padding, padding, padding, padding)
        }
    }
}
