package feedcard

import extensions.toCalendar
import feed.FeedItem

/** An event card of the home feed is an event of the events list. */
typealias FeedCard = FeedItem

/**
 * An event card in AssignmentResponseMapper's order: the event's id, texts, all-day flag, start and
 * end, place, whether it shows opened, its start and end as shown, the whole span, and its level.
 */
fun FeedCard(
    id: Long, title: String, description: String, htmlDescription: String, isAllDay: Boolean,
    startDate: String, endDate: String, latitude: String, longitude: String, expanded: Boolean,
    startText: String, endText: String, fullDate: String, level: Int
): FeedCard = FeedItem(
    id, title, description, htmlDescription, isAllDay, startDate, endDate, latitude, longitude,
    startDate.toCalendar()?.time, endDate.toCalendar()?.time, fullDate
).also { it.expanded = expanded }
