/*
 * Gives the base paging factory a new NotificationsDataSource over the shared API each time it
 * needs a primary source.
 */
package notificationspaging

import app.notifications3.Notification
import notifications.NotificationsApi
import pagination.BaseDataSourceFactory

class NotificationsDataSourceFactory(private val api: NotificationsApi) :
    BaseDataSourceFactory<Notification>(0) {

    override fun createPrimarySource() = NotificationsDataSource(api)
}
