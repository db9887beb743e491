package chat.entity

/**
 * Only studentId is nullable; the other fields default to empty strings.
 */
data class ParticipantEntity(
    val id: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val avatarUrl: String = "",
    val type: String = "",
    val studentId: String? = null
)
