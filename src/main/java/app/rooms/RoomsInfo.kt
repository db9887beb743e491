package app.rooms

/** The signed-in user as the rooms host knows them; organizationId is their client (district). */
data class RoomsInfo(
    val organizationId: String = "",
    val userId: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val avatarUrl: String = ""
) {
    /** The user's id under the name that some callers read. */
    val id: String get() = userId
}
