/*
 * Carries one combined feed entry and writes it to an Android Parcel by hand. writeToParcel and
 * CREATOR.createFromParcel must keep the same order: the id, eleven strings, the flagged
 * attachment list, the gallery list, then image_large. A field that is added or moved must change
 * on both sides, or every later read shifts.
 */
package feed

import android.os.Parcel
import android.os.Parcelable
import app.attachments.model.AttachmentResponse

data class CombinedFeed(
    var id: Long,
    var title: String,
    var content: String,
    var content_text: String,
    var status: String,
    var time_ago: String,
    var author: String,
    var author_avatar: String,
    var cover_image: String,
    var link: String,
    var source: String,
    var live_feed_images: List<AttachmentResponse>?,
    var gallery_images: List<String>?,
    var image_large: String,
) : Parcelable {

    /**
     * Builds a blank entry with a zero id, empty lists and empty strings, except author, which
     * holds the text "null".
     */
    constructor() : this(0L, "", "", "", "", "", "null", "", "", "", "", emptyList(), emptyList(), "")

    override fun writeToParcel(output: Parcel, flags: Int) {
        output.writeLong(id)
        output.writeString(title)
        output.writeString(content)
        output.writeString(content_text)
        output.writeString(status)
        output.writeString(time_ago)
        output.writeString(author)
        output.writeString(author_avatar)
        output.writeString(cover_image)
        output.writeString(link)
        output.writeString(source)
        // A list of two attachments writes 1, then 2, then each attachment's own data; a null list
        // writes only 0, which the reader turns back into null.
        live_feed_images?.let { liveFeedImages ->
            output.writeInt(1)
            output.writeInt(liveFeedImages.size)
            liveFeedImages.forEach {
                it.writeToParcel(output, flags)
            }
        } ?: output.writeInt(0)
        // Paired with createStringArrayList, a null gallery comes back as null.
        output.writeStringList(gallery_images)
        output.writeString(image_large)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CombinedFeed> = object : Parcelable.Creator<CombinedFeed> {
            override fun createFromParcel(parcel: Parcel): CombinedFeed {
                return CombinedFeed(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    // a zero flag marks a null list, otherwise the size and the items follow
                    if (parcel.readInt() == 0) null else {
                        // Exactly this many attachments are read, so the parcel position ends at
                        // the gallery list.
                        val size = parcel.readInt()
                        ArrayList<AttachmentResponse>(size).apply {
                            repeat(size) { add(AttachmentResponse.CREATOR.createFromParcel(parcel)) }
                        }
                    },
                    parcel.createStringArrayList(),
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CombinedFeed?> {
                return arrayOfNulls(size)
            }
        }
    }
}
