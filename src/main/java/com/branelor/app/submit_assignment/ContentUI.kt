/*
 * Holds one version of a submission's content, such as text, feedback, timestamps and attachments,
 * and implements Parcelable by hand so it can travel through Android parcels. writeToParcel writes
 * six strings, then the attachment count, then each attachment. The private creator reads them
 * back in that same order.
 */
package com.branelor.app.submit_assignment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.assignment.attachments.AttachmentUi

@Keep
data class ContentUI(
    val id: String = "",
    val content: String = "",
    val feedback: String = "",
    val version: String = "",
    val createdAt: String = "",
    val turnedAt: String = "",
    val attachments: List<AttachmentUi> = listOf()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentUI> = ContentUIParcelCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(id)
            writeString(content)
            writeString(feedback)
            writeString(version)
            writeString(createdAt)
            writeString(turnedAt)
            // The count goes before the items so the reader knows how many parcelables to read;
            // two attachments write 2 followed by two entries.
            writeInt(attachments.size)
            attachments.forEach { attachment ->
                writeParcelable(attachment, flags)
            }
        }
    }

    private class ContentUIParcelCreator : Parcelable.Creator<ContentUI> {
        /**
         * Reads must mirror writeToParcel exactly: the six readString calls fill id through
         * turnedAt by position, and each `!!` throws if a null string comes back.
         */
        override fun createFromParcel(parcel: Parcel): ContentUI = with(parcel) {
            ContentUI(
                readString()!!, readString()!!, readString()!!, readString()!!, readString()!!, readString()!!,
                ArrayList<AttachmentUi>().apply {
                    val length = readInt()
                    for (index in 0 until length) {
                        // ContentUI's class loader resolves the AttachmentUi type, and `!!` throws
                        // if the entry reads as null.
                        add(readParcelable(ContentUI::class.java.classLoader)!!)
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<ContentUI?> = arrayOfNulls(size)
    }
}
