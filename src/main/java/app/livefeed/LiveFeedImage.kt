/*
 * An image attached to a live feed post; every field defaults to zero or empty.
 */
package app.livefeed

data class LiveFeedImage(val id: Long = 0, val url: String = "", val alt_text: String = "", val height: Int = 0, val width: Int = 0)
