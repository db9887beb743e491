/*
 * Holds a participant's profile; studentId defaults to null, the rest to empty strings.
 */
package chat.entity

data class ParticipantEntity(
    @JvmField val id: String = "",
    @JvmField val firstName: String = "",
    @JvmField val lastName: String = "",
    @JvmField val email: String = "",
    @JvmField val avatarUrl: String = "",
    @JvmField val type: String = "",
    @JvmField val studentId: String? = null
)
