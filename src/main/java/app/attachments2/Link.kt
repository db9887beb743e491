package app.attachments2

import android.os.Parcel
import android.os.Parcelable

/** Something the attachment sheet holds until it is handed to the screen that opened it. */
interface PendingAttachment

/** A file whose attachment record is created without uploading its bytes. */
interface FileSource

/** A web link added as an attachment. */
data class Link(val url: String) : PendingAttachment, Parcelable {

    /**
     * Only url is written; createFromParcel reads back that single string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(url)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Link> {
        /**
         * A null read back becomes an empty url, because url is non-null.
         */
        override fun createFromParcel(parcel: Parcel) = Link(parcel.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<Link>(size)
    }
}
