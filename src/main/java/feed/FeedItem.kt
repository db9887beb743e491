package feed

import java.util.Date

/** An event of the events list and of the home feed. */
data class FeedItem(
    val foreignId: Long = 0L,
    val title: String = "",
    val description: String = "",
    val htmlDescription: String = "",
    val isAllDay: Boolean = false,
    val startDate: String = "",
    val endDate: String = "",
    val startLatitude: String = "",
    val startLongitude: String = "",
    val date: Date? = null,
    val dateEnd: Date? = null,
    val fullDate: String = ""
) {
    /** Whether the list shows the row opened. */
    @JvmField
    var expanded: Boolean = false
}
