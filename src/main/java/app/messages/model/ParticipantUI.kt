/*
 * Carries a participant's id and full name across Android Parcels.
 */
package app.messages.model

import android.os.Parcel
import android.os.Parcelable

data class ParticipantUI(
    val id: String,
    val fullName: String
) : Parcelable {

    /**
     * Writes the id and then the full name, and createFromParcel reads them back in that order, so
     * the two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(fullName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ParticipantUI> {
        /**
         * A null string in the parcel throws a NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel) = ParticipantUI(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ParticipantUI>(size)
    }
}
