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
}
