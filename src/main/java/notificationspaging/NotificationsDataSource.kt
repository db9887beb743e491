/*
 * Pages the notifications by page number. A new NotificationsPageLoader fetches each page, and the
 * base list source reads that page's items, total count and last page from the mapped
 * NotificationsList.
 */
package notificationspaging

import app.notifications3.Notification
import app.notifications3.NotificationsList
import notifications.NotificationsApi
import pagination.BaseListDataSource

/** Pages the notifications section's messages by page number. */
class NotificationsDataSource(private val api: NotificationsApi) :
    BaseListDataSource<Notification, NotificationsList>() {

    /**
     * A fresh loader for each request, built with this page's number and size.
     */
    override fun fetchPage(page: Int, pageSize: Int) = NotificationsPageLoader(api, page, pageSize).flow

    override fun toListItems(domain: NotificationsList) = domain.notifications
    override fun getTotalCount(domain: NotificationsList) = domain.totalCount
    /**
     * The loader's total page count serves as the number of the last page.
     */
    override fun getLastPage(domain: NotificationsList) = domain.totalPages
}
