package app.rooms

import model.Ward

/**
 * The signed-in user as the rooms host knows them; organizationId is their client (district); a
 * guardian's wards are the children they may act for.
 */
data class RoomsInfo(
    val organizationId: String = "",
    val userId: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val avatarUrl: String = "",
    val wards: List<Ward>? = null
) {
    /** The user's id under the name that some callers read. */
    val id: String get() = userId
}
