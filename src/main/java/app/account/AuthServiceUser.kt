package app.account

data class AuthServiceUser(
    val email: String = "",
    val avatar: String = "",
    val roomsRole: String = ""
) {
    /**
     * Only the exact lowercase role "guardian" counts; any other value, including empty, is false.
     */
    val isGuardian: Boolean
        get() = roomsRole == "guardian"

    val isStudent: Boolean
        get() = roomsRole == "student"

    /** A user is read from the id token only after a login or a token refresh. */
    val isLoggedIn: Boolean
        get() = email.isNotEmpty()
}
