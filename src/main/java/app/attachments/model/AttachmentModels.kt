/*
 * Models of the attachment endpoints: the request that creates a record, and the record that comes
 * back, which implements Parcelable by hand.
 */
package app.attachments.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** Body of POST v1/{section}/attachments: the record created before the file is uploaded. */
data class AttachmentRequest(
    @SerializedName("file_name") val fileName: String,
    @SerializedName("mime_type") val mimeType: String,
    @SerializedName("description") val description: String = ""
)

/** An attachment record; presigned_url is where the file's bytes are PUT. */
data class AttachmentResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("presigned_url") val presignedUrl: String? = null,
    @SerializedName("public_url") val publicUrl: String? = null,
    @SerializedName("file_name") val fileName: String? = null,
    @SerializedName("mime_type") val mimeType: String? = null,
    @SerializedName("alt_text") val altText: String? = null
) : Parcelable {

    /**
     * Writes the six fields in declaration order, nulls included. createFromParcel reads them back
     * in the same order, so a field added to one must be added at the same place in the other.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        listOf(id, presignedUrl, publicUrl, fileName, mimeType, altText).forEach(out::writeString)
    }

    override fun describeContents() = 0

    /**
     * Named CREATOR so the class gets the static CREATOR field that Parcel looks up when it
     * recreates the object.
     */
    companion object CREATOR : Parcelable.Creator<AttachmentResponse> {
        override fun createFromParcel(parcel: Parcel) = AttachmentResponse(
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<AttachmentResponse>(size)
    }
}
