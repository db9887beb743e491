/*
 * One named subscription entry, with a mobile-enabled flag that defaults to false.
 */
package app.account

data class SubscriptionItem(
    val name: String = "",
    val mobileEnabled: Boolean =false,
)
