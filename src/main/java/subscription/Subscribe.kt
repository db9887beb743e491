package subscription

/** Channel identifier of a user's chat list in a class; chatSubscription is Base64 of "userId,classCode". */
data class Subscribe(
    val chatSubscription: String
)
