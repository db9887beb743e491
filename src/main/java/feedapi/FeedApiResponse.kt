/*
 * Holds the home feed response shapes: FeedApiResponse wraps data and meta, and FeedApiData
 * carries the event, combined and menu lists. Every field except the two event dates is nullable,
 * so readers must handle absent values.
 */
package feedapi

import app.attachments.model.AttachmentResponse

/** The home feed as AssignmentResponseMapper reads it; any part may be missing. */
data class FeedApiResponse(val data: FeedApiData? = null, val meta: FeedApiMeta? = null)

data class FeedApiData(
    val feedItems: List<FeedApiEvent>? = null,
    val combinedFeedItems: List<FeedApiCombined>? = null,
    val menuItems: List<FeedApiMenu>? = null
)

/**
 * startDate and endDate default to an empty string rather than null, unlike every other field of
 * the event.
 */
data class FeedApiEvent(
    val id: Long? = null,
    val assignmentId: String? = null,
    val iconResource: String? = null,
    val feedCardId: String? = null,
    val shouldAlwaysShowHeader: Boolean? = null,
    val startDate: String = "",
    val endDate: String = "",
    val assignmentTypeText: String? = null,
    val dueDateText: String? = null,
    val level: Int? = null
)

/**
 * A combined entry carries a question with four answer texts and the correct answer, alongside
 * assignment texts. lessonIds holds attachment responses, not plain ids.
 */
data class FeedApiCombined(
    val id: Long? = null,
    val correctAnswerText: String? = null,
    val answerAText: String? = null,
    val answerBText: String? = null,
    val answerCText: String? = null,
    val answerDText: String? = null,
    val assignmentTitleText: String? = null,
    val deliveredText: String? = null,
    val descriptionText: String? = null,
    val dueDateText: String? = null,
    val messageText: String? = null,
    val lessonIds: List<AttachmentResponse>? = null,
    val assignmentWhy: List<String>? = null,
    val assignmentHowText: String? = null
)

data class FeedApiMenu(
    val id: Long? = null,
    val date: String? = null,
    val dessert: String? = null,
    val main: String? = null,
    val name: String? = null,
    val menu: String? = null,
    val sideOne: String? = null,
    val sideTwo: String? = null,
    val lunchPeriod: String? = null
)

data class FeedApiMeta(val pgDate: String? = null, val message: String? = null)
