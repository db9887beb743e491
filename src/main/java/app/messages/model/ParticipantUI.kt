package app.messages.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the participant can be passed in a Bundle between screens.
 */
@Parcelize
data class ParticipantUI(
    val id: String,
    val fullName: String
) : Parcelable
