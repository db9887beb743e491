/*
 * Carries a thread's id and participants between Android components as a Parcelable. writeToParcel
 * writes the id, the count and then each participant, and createFromParcel reads them back in that
 * same order, so the two must change together.
 */
package com.branelor.rooms.message_thread.ui.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.messages.model.ParticipantUI

@Keep
data class ThreadUI(val id: String, val participants: List<ParticipantUI>) : Parcelable {
    /**
     * More than one participant counts as a group; zero or one does not.
     */
    val isGroupChat get() = participants.size > 1

    companion object CREATOR : Parcelable.Creator<ThreadUI> {
        override fun createFromParcel(parcel: Parcel) =
            ThreadUI(parcel.readString()!!, mutableListOf<ParticipantUI>().apply {
                repeat(parcel.readInt()) {
                    add(ParticipantUI.CREATOR.createFromParcel(parcel))
                }
            })

        override fun newArray(size: Int): Array<ThreadUI?> = arrayOfNulls(size)
    }

    fun threadName(): String {
        // Group names are joined with joinToString's default ", " separator, for example "Ann,
        // Bob"; with no participants the result is "".
        return if (isGroupChat) participants.joinToString { it.fullName }
        else participants.takeIf { it.isNotEmpty() }?.firstOrNull()?.fullName ?: ""
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(participants.size)
        participants.forEach { it.writeToParcel(dest, flags) }
    }
}
