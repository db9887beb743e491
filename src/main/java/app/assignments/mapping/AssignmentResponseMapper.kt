/*
 * Converts a nullable feed API response into a FeedResponse of feed cards, combined feed entries,
 * menu entries and meta. Each list is built in its own pass over the response data. A null
 * response, null data or null list gives an empty list, and nullable fields are defaulted with
 * orZero, orEmpty or orFalse. Feed cards also get sort texts derived from their formatted start
 * and end dates. Menu entries get month, weekday and day-of-month text when their date parses.
 */
package app.assignments.mapping

import java.util.Calendar
import java.util.Locale

import feedapi.FeedApiResponse

import feed.CombinedFeed
import feed.FeedResponse
import feed.Meta
import feedcard.FeedCard
import app.menu.Menu
import app.classes.model.format
import app.base3.formatDate
import extensions.orFalse
import extensions.orZero
import extensions.toCalendar

class AssignmentResponseMapper {

    fun map(networkResponse: FeedApiResponse?): FeedResponse {

        val feedCardItems = mutableListOf<FeedCard>()
        networkResponse?.data?.let {
            it.feedItems?.forEach { feedItem ->
                val assignmentTypeLabel = feedItem.startDate.format()
                    .filter { char -> char.isLetter() }
                val courseNameLabel = feedItem.endDate.format()
                    .filter { char -> char.isLetter() }
                // Same letters but different text: keep only the digits of the end value
                val sortByCreatedDateText =
                    if (assignmentTypeLabel == courseNameLabel && (feedItem.startDate
                            .format() != feedItem.endDate.format())
                    )
                        // Example: if format gave "Mar 3" and "Mar 9", the letters "Mar" match and
                        // the texts differ, so the result is "9". Equal texts, or different
                        // letters, keep the full formatted end date.
                        feedItem.endDate.format()
                            .filter { char -> char.isDigit() }
                    else
                        feedItem.endDate.format()
                // A missing id becomes 0 through orZero.
                val gatesValue = feedItem.id.orZero()
                val assignmentIdValue = feedItem.assignmentId.orEmpty()
                val iconResourceValue = feedItem.iconResource.orEmpty()
                val feedCardIdValue = feedItem.feedCardId.orEmpty()
                val shouldAlwaysShowHeaderValue = feedItem.shouldAlwaysShowHeader.orFalse()
                // These are the raw, unformatted end and start dates. dotsTextValue is passed to
                // FeedCard before iconTextValue.
                val iconTextValue = feedItem.endDate.orEmpty()
                val dotsTextValue = feedItem.startDate.orEmpty()
                val assignmentTypeTextValue = feedItem.assignmentTypeText.orEmpty()
                val dueDateTextValue = feedItem.dueDateText.orEmpty()
                val sortByAssignmentNameText = feedItem.startDate.format()
                // Joins both formatDate results with " - ", for example "start - end".
                val sortByDueDateText =
                    "${feedItem.startDate.formatDate()} - ${feedItem.endDate.formatDate()}"
                val level = feedItem.level.orZero()
                // Arguments are positional and must follow FeedCard's parameter order. The tenth
                // argument is always false.
                val feedCard = FeedCard(
                    gatesValue,
                    assignmentIdValue,
                    iconResourceValue,
                    feedCardIdValue,
                    shouldAlwaysShowHeaderValue,
                    dotsTextValue,
                    iconTextValue,
                    assignmentTypeTextValue,
                    dueDateTextValue,
                    false,
                    sortByAssignmentNameText,
                    sortByCreatedDateText,
                    sortByDueDateText,
                    level
                )
                feedCardItems.add(feedCard)
            }
        }

        val combinedFeedItems = mutableListOf<CombinedFeed>()
        // Data is checked again in each pass, so a null response or data leaves this list empty as
        // well.
        networkResponse?.data?.let {
            it.combinedFeedItems?.forEach { combinedFeedItem ->
                val correctAnswerTextValue = combinedFeedItem.correctAnswerText.orEmpty()
                val answerATextValue = combinedFeedItem.answerAText.orEmpty()
                val answerBTextValue = combinedFeedItem.answerBText.orEmpty()
                val answerCTextValue = combinedFeedItem.answerCText.orEmpty()
                val answerDTextValue = combinedFeedItem.answerDText.orEmpty()
                val assignmentTitleTextValue = combinedFeedItem.assignmentTitleText.orEmpty()
                val deliveredText = combinedFeedItem.deliveredText.orEmpty()
                val descriptionTextValue = combinedFeedItem.descriptionText.orEmpty()
                val dueDateTextValue = combinedFeedItem.dueDateText.orEmpty()
                val messageTextValue = combinedFeedItem.messageText.orEmpty()
                val lessonIdsValue = combinedFeedItem.lessonIds.orEmpty()
                val assignmentWhyTextValue = combinedFeedItem.assignmentWhy.orEmpty()
                val assignmentHowTextValue = combinedFeedItem.assignmentHowText.orEmpty()
                // Arguments are positional and must match CombinedFeed's parameter order.
                val combinedFeedObject = CombinedFeed(
                    combinedFeedItem.id.orZero(), correctAnswerTextValue, answerATextValue,
                    answerBTextValue, answerCTextValue, answerDTextValue, assignmentTitleTextValue, deliveredText,
                    descriptionTextValue, dueDateTextValue, messageTextValue, lessonIdsValue,
                    assignmentWhyTextValue, assignmentHowTextValue
                )
                combinedFeedItems.add(combinedFeedObject)
            }
        }


        val menuItems = mutableListOf<app.menu.Menu>()
        networkResponse?.data?.let {
            it.menuItems?.forEach { menuResponseItem ->
                val dateTextValue = menuResponseItem.date.orEmpty()
                val desertTextValue = menuResponseItem.dessert.orEmpty()
                val mainTextValue = menuResponseItem.main.orEmpty()
                val nameTextValue = menuResponseItem.name.orEmpty()
                val menuAnyValue = menuResponseItem.menu.orEmpty()
                val sideOneTextValue = menuResponseItem.sideOne.orEmpty()
                val sideTwoTextValue = menuResponseItem.sideTwo.orEmpty()
                val lunchPeriodValue = menuResponseItem.lunchPeriod.orEmpty()
                // The date fields are filled in after construction. When the date doesn't parse,
                // they keep whatever Menu gives them by default.
                val menuItem = Menu(
                    menuResponseItem.id.orZero(), dateTextValue, desertTextValue, mainTextValue,
                    nameTextValue, menuAnyValue, sideOneTextValue, sideTwoTextValue, lunchPeriodValue
                )
                // toCalendar can return null for an unparsable or empty date, and the check skips
                // the date fields in that case.
                val dateToDisplay = dateTextValue.toCalendar()
                if (dateToDisplay != null) {
                    // getDisplayName may return null, which becomes an empty string. Names follow
                    // the device's default locale, so the same date reads differently on other
                    // devices.
                    val monthText = dateToDisplay.getDisplayName(
                        Calendar.MONTH,
                        Calendar.SHORT,
                        Locale.getDefault()
                    ).orEmpty()

                    val dayOfWeek = dateToDisplay.getDisplayName(
                        Calendar.DAY_OF_WEEK,
                        Calendar.SHORT,
                        Locale.getDefault()
                    ).orEmpty()
                    // The day of month is unpadded, for example "5" rather than "05".
                    val dayOfMonthValue = dateToDisplay[Calendar.DAY_OF_MONTH].toString()
                    menuItem.month = monthText
                    menuItem.dayOfWeek = dayOfWeek
                    menuItem.dayOfMonth = dayOfMonthValue
                }
                menuItems.add(menuItem)
            }
        }

        // Plain let rather than ?.let, so the block runs even when meta is null. The safe calls
        // then give empty strings, and a Meta object is always returned.
        val metaSetting = networkResponse?.meta.let {
            val pgDate = it?.pgDate.orEmpty()
            val message = it?.message.orEmpty()
            Meta(pgDate, message)
        }

        return FeedResponse(
            feedCardItems,
            combinedFeedItems,
            menuItems,
            metaSetting
        )
    }
}
