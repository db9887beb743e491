/*
 * Holds one attachment for display and lets it pass through a Parcel. writeToParcel writes id,
 * fileName and url, then each optional enum as a presence int followed by its name. CREATOR reads
 * the same fields back in the same order.
 */
package app.assignment.attachments

import android.os.Parcel
import android.os.Parcelable

data class AttachmentUi(
    val id: String,
    var fileName: String?,
    val url: String?,
    val attachmentType: AttachmentType?,
    val fileType: FileType?
) :
    Parcelable {

    /**
     * The no-arg form gives empty strings, a LINK attachment type and an UNDEFINED file type.
     */
    constructor() : this("", "", "", AttachmentType.LINK, FileType.UNDEFINED)

    /** Whether a list shows this attachment opened; not parcelled. */
    var isExpanded = false

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(fileName)
        out.writeString(url)
        // A 0 marks a null enum, and a 1 is followed by the constant's name, so a null survives
        // the round trip.
        if (attachmentType == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(attachmentType.name)
        }
        if (fileType == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(fileType.name)
        }
    }

    override fun describeContents() = 0

    override fun toString(): String {
        return "AttachmentUi(id=$id, fileName=$fileName, url=$url, attachmentType=$attachmentType, fileType=$fileType)"
    }

    companion object CREATOR : Parcelable.Creator<AttachmentUi> {
        /**
         * Reads must mirror the order in writeToParcel. A name the enum does not know makes
         * valueOf throw, and a null id trips the `!!`.
         */
        override fun createFromParcel(parcel: Parcel) = AttachmentUi(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else AttachmentType.valueOf(parcel.readString()!!),
            if (parcel.readInt() == 0) null else FileType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = kotlin.arrayOfNulls<AttachmentUi>(size)
    }
}
