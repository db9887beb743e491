/*
 * Carries one editor image, held as a local file or a web URL, with its description, selection
 * flag and list position. It is made Parcelable by writing and reading the fields in one fixed
 * order.
 */
package app.imageeditor

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class ImageEdit(
    var uri: Uri,
    var imageWebUrl: String,
    var imageDescription: String,
    var selected: Boolean,
    var position: Int,
    var imageFile: File?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; the !! calls throw if the uri
     * or either string comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readSerializable() as File?
    )

    fun getDisplayPath(): String {
        // Prefers the local file path; the web URL is used only when no file is set.
        return imageFile?.absolutePath ?: imageWebUrl
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeString(imageWebUrl)
        parcel.writeString(imageDescription)
        // Booleans travel as 1 or 0, and on reading any non-zero int becomes true.
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeInt(position)
        parcel.writeSerializable(imageFile)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageEdit> {
        override fun createFromParcel(parcel: Parcel): ImageEdit {
            return ImageEdit(parcel)
        }

        override fun newArray(size: Int): Array<ImageEdit?> {
            return arrayOfNulls(size)
        }
    }
}
