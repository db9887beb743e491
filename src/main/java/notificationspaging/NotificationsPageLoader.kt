/*
 * Fetches one notifications page over the network and maps it to the list model. createCall sends
 * the page size and number to the API. mapCloud turns each message into its text and a date, then
 * asks PageFetcher for the totals, given the next-page link, this page's item count and the
 * requested page and size. A disk value is passed through, or replaced by an empty list when null.
 */
package notificationspaging

import app.api.provider.NetworkBoundResource
import app.notifications.model.NotificationsResponse
import app.notifications3.Notification
import app.notifications3.NotificationsList
import network.NetworkOnlyResource
import notifications.NotificationsApi
import paging.PageFetcher
import retrofit2.Response

/**
 * Loads one page of the section's notifications; a message's date is its month and day.
 */
class NotificationsPageLoader(
    private val api: NotificationsApi,
    private val page: Int,
    private val pageSize: Int
) : NetworkBoundResource<NotificationsResponse, NotificationsList, NotificationsList>(), NetworkOnlyResource {

    override suspend fun createCall(): Response<NotificationsResponse> = api.getNotifications(pageSize, page)

    override fun mapCloud(cloud: NotificationsResponse?): NotificationsList {
        val notifications = cloud?.notifications.orEmpty().map {
            // Month and day are joined with a space. A missing one is dropped, leaving only the
            // other, or an empty string when both are missing.
            Notification(it.message.orEmpty(), listOfNotNull(it.month, it.day).joinToString(" "))
        }
        // A null response gives an empty list and a null next link, so PageFetcher works from zero
        // items.
        val info = PageFetcher().fetchPage(cloud?.meta?.links?.next, notifications.size, page, pageSize)
        return NotificationsList(notifications, info.totalPages, info.totalCount)
    }

    override fun mapDisk(disk: NotificationsList?): NotificationsList = disk ?: NotificationsList()
}
