/*
 * Parcelable attachment record, plus helpers that open the dialogs and pickers used to add
 * attachments. The record writes its six strings to a Parcel in the order they are declared, and
 * CREATOR reads them back in that same order. Link shows a text input dialog. Image starts an
 * editor activity by its class name, and Video and Doc start system pickers; all three start them
 * for a result under the request codes in the companion object.
 */
package com.branelor.attachments.provider.domain

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.widget.EditText
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.imageeditor.ImageEdit
import com.google.android.material.dialog.MaterialAlertDialogBuilder

@Keep
data class Attachment(
    val id: String = "",
    val presigned_url: String = "",
    val public_url: String = "",
    val fileName: String = "",
    val mime_type: String = "",
    val alt_text: String = ""
) : Parcelable {

    /**
     * This order must match createFromParcel; swapping two writes would quietly swap those fields
     * on the reading side.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(presigned_url)
        out.writeString(public_url)
        out.writeString(fileName)
        out.writeString(mime_type)
        out.writeString(alt_text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /** Asks for a link and hands the entered text on. */
    object Link {
        fun showLinkInputDialog(context: Context, @StringRes hint: Int, @StringRes title: Int, onLinkInserted: (String) -> Unit) {
            // The hint and title are string resource ids. The entered text is trimmed before
            // onLinkInserted gets it, and cancel calls nothing.
            val input = EditText(context).apply { setHint(hint) }
            MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok) { _, _ -> onLinkInserted(input.text.toString().trim()) }
                .show()
        }
    }

    /**
     * Opens the image editor for one picked or taken photo; it returns the edited images under
     * "images" to the fragment's onActivityResult with the request code.
     */
    object Image {
        /**
         * Both single-image entry points pass a limit of 1, no existing images and no editing;
         * they differ only in openCamera.
         */
        fun openImagePicker(fragment: Fragment) = openImageEditor(fragment, false, false, false, null, 1, IMAGE_REQUEST)

        fun takePhoto(fragment: Fragment) = openImageEditor(fragment, false, false, true, null, 1, IMAGE_REQUEST)

        /**
         * The activity is named by a class-name string, so a renamed activity is not caught at
         * compile time. images may be null and is put in the extra as it is.
         */
        fun openImageEditor(
            fragment: Fragment,
            isMultipleLoad: Boolean,
            isEditing: Boolean,
            openCamera: Boolean,
            images: ArrayList<ImageEdit>?,
            maxThumbnailPositions: Int,
            requestCode: Int
        ) = fragment.startActivityForResult(
            Intent().setClassName(fragment.requireContext(), "com.branelor.image_editor.ImageEditorActivity")
                .putExtra("openCamera", openCamera)
                .putExtra("images", images)
                .putExtra("isMultipleLoad", isMultipleLoad)
                .putExtra("isEditing", isEditing)
                .putExtra("maxThumbnailPositions", maxThumbnailPositions),
            requestCode
        )
    }

    object Video {
        /**
         * Both video paths share VIDEO_REQUEST, so the result handler cannot tell a picked video
         * from a recorded one by the code alone.
         */
        fun openVideoPicker(fragment: Fragment) =
            fragment.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), VIDEO_REQUEST)

        fun recordVideo(fragment: Fragment) =
            fragment.startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE), VIDEO_REQUEST)
    }

    object Doc {
        /**
         * Accepts any MIME type, limited to documents that can be opened.
         */
        fun openFilePicker(fragment: Fragment) = fragment.startActivityForResult(
            Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE),
            FILE_REQUEST
        )
    }

    companion object CREATOR : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel): Attachment {
            // Each readString is forced non-null, which holds because every field is a non-null
            // String when it is written.
            return Attachment(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Attachment?> {
            return arrayOfNulls(size)
        }

        /** Request codes the attachment sheet reads the results of the pickers by. */
        const val FILE_REQUEST = 4321
        const val IMAGE_REQUEST = 1234
        const val VIDEO_REQUEST = 3344
    }
}
