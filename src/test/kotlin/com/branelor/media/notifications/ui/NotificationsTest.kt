/*
 * Runs the notifications section and the push-message service under Robolectric against the
 * ServerTest server. The first test opens the section from home, waits for the list to fill and
 * then triggers a refresh. The other two create the messaging service directly and hand it a token
 * or data messages. They then read back what the NotificationManager shadow recorded, and the
 * intent each notification's tap would send. awaitUntil polls until asynchronous loading has
 * settled, so every assertion runs on a finished state.
 */
package com.branelor.media.notifications.ui

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.branelor.app.application.fcm.BlackHatFirebaseMessagingService
import app.notifications.ui.NotificationsAdapter
import com.branelor.app.main.activity.MainActivity
import com.branelor.duquoinil.R
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStart.awaitUntil
import testing.AppStart.home
import testing.AppStart.openSection
import testing.AppStart.texts
import testing.ServerTest

/** A school's notifications section, and the push messages that lead to it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class NotificationsTest : ServerTest() {
    @Test fun theSchoolsNotificationsComePagedAndAPullLoadsThemAgain() {
        val activity = home()
        openSection(activity, "Notifications")
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager
        // Waiting for a non-null view means the fragment has inflated before its dataBinding is
        // read below.
        awaitUntil { (host.primaryNavigationFragment as? NotificationsFragment)?.view != null }
        val fragment = host.primaryNavigationFragment as NotificationsFragment
        val list = fragment.dataBinding.rvNotifications
        // Newest first with its date; the high school's 21 come as a page of 20 and the next one
        awaitUntil { list.adapter?.itemCount == 21 && texts(activity).any { "Early dismissal" in it } }
        // If "Report cards" were not on screen, indexOfFirst would give -1 and the comparison
        // would fail, so this checks both that it is present and that it sits below the newer
        // item.
        assertTrue(texts(activity).indexOfFirst { "Early dismissal" in it } < texts(activity).indexOfFirst { "Report cards" in it })

        // A pull turns the indicator while the list loads anew
        val shown = (list.adapter as NotificationsAdapter).currentList
        // The refresh is started by reading SwipeRefreshLayout's private mListener and calling
        // onRefresh, as a pull gesture would; the captured shown list is the reference the wait
        // compares against.
        val refresh = fragment.dataBinding.swRefreshNotifications
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The count stays 21 after a reload, so only the !== check on the list object tells the
        // fresh load from the old one; the indicator must also have stopped.
        awaitUntil { (list.adapter as NotificationsAdapter).currentList !== shown && list.adapter?.itemCount == 21 && !refresh.isRefreshing }
    }

    @Test fun aNewTokenIsRegisteredAndAMessageOpensTheNamedSchoolsNotifications() {
        home()
        // The service is built directly, so the test calls onNewToken and onMessageReceived itself
        // instead of a real push delivery.
        val service = Robolectric.buildService(BlackHatFirebaseMessagingService::class.java).create().get()
        // The wait below reads the device from the repository's flow; a null device makes the let
        // yield null, which is not true, so the wait continues until the token is stored and
        // syncServer is false.
        service.onNewToken("fcm-token-1")
        // Sent with this device's id, which the server answers by its own id
        awaitUntil { runBlocking { service.schoolApplicationRepository.device.first() }?.let { it.fcmToken == "fcm-token-1" && !it.syncServer } == true }

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("message", "Band concert moved to the gym")
            putString("secondary_organization_id", "102")
        }))
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // single() fails if no notification or more than one was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Band concert moved to the gym", notification.extras.getString(Notification.EXTRA_TEXT))

        // Its tap opens the main screen on the middle school's notifications
        val opened = Robolectric.buildActivity(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        // The activity starts with the intent saved in the notification's PendingIntent, as a tap
        // would send it, and must reach the notifications destination showing a row of
        // organization 102's list.
        awaitUntil { opened.navController.currentDestination?.id == R.id.notificationsFragment && texts(opened).any { "Band concert starts" in it } }
        assertEquals("Du Quoin Middle School", opened.binding.organizationLabel.text.toString())
    }

    @Test fun twoMessagesForTwoSchoolsEachOpenTheirOwn() {
        val service = Robolectric.buildService(BlackHatFirebaseMessagingService::class.java).create().get()
        // Two messages for organization ids 102 and then 101 are posted from one service instance.
        listOf("102", "101").forEach { id ->
            service.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("message", "For $id")
                putString("secondary_organization_id", id)
            }))
            // A two-millisecond pause separates the posts; the map below requires two separate
            // notifications, one for each message.
            Thread.sleep(2)
        }
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // associate keys each notification by its text; a missing extra would read as the default
        // 0 and not match the expected id.
        assertEquals(mapOf("For 102" to 102L, "For 101" to 101L), shadowOf(manager).allNotifications.associate {
            it.extras.getString(Notification.EXTRA_TEXT) to shadowOf(it.contentIntent).savedIntent.getLongExtra("open_notifications_section", 0)
        })
    }
}
