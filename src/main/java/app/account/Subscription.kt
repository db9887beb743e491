/*
 * Subscription record keyed by type and id; its item list may be null even though it defaults to
 * empty.
 */
package app.account

data class Subscription(
    val type:String = "",
    val id: Int = 0,
    val subscriptions: List<SubscriptionItem>? = emptyList(),
)
