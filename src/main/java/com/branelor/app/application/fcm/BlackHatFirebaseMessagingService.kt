/*
 * Handles Firebase Cloud Messaging events for the app. A new token is passed to the repository on
 * a background coroutine, and each data message becomes a local notification whose tap opens
 * MainActivity. onCreate injects the repository from the application's injector before any
 * callback can use it. A message's text and optional organization id come from the data map, and
 * the id travels to MainActivity as an intent extra.
 */
package com.branelor.app.application.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.branelor.app.main.activity.MainActivity
import com.branelor.duquoinil.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.internal.Preconditions
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.schoolapp.SchoolAppRepository

class BlackHatFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var schoolApplicationRepository: SchoolAppRepository

    override fun onNewToken(newFCMToken: String) {
        Log.d("FCM TOKEN", newFCMToken)
        schoolApplicationRepository
            .also { repository ->
                GlobalScope.launch(Dispatchers.IO) {
                    repository.registerFcmToken(newFCMToken)
                }
            }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // When the payload lacks this key, message is null and the notification shows no text.
        val message = data[MESSAGE_KEY]
        // A value such as "42" becomes 42L; a non-numeric value throws NumberFormatException, and
        // an absent key gives null.
        val secondary_organization_id = data[SECONDARY_ORGANIZATION_ID_KEY]?.toLong()
        val intent = Intent(this, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are closed and it
        // receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(NOTIFICATION_KEY_EXTRA, secondary_organization_id)
        val pendingIntent =
            PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
        // The same id is used for the builder and for the channel created below, so the
        // notification is posted to that channel.
        val channelId = "Default"
        val builder =
            NotificationCompat.Builder(this, channelId)
                .apply {
                    priority =
                        NotificationCompat.PRIORITY_DEFAULT
                    setSmallIcon(R.drawable.ic_push_notification)
                    setLargeIcon(
                        BitmapFactory.decodeResource(resources, R.drawable.ic_push_notification)
                    )
                    setContentTitle(getString(R.string.app_name))
                    setContentText(message)
                    setAutoCancel(true)
                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    setContentIntent(pendingIntent)
                    setStyle(NotificationCompat.BigTextStyle().bigText(message))
                }
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O; creating one whose id already exists does not make a
        // duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    "Primary channel",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        // A time-based id gives each message its own notification, unless two messages arrive in
        // the same millisecond.
        notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
    }

    /**
     * Injection runs before super.onCreate() so schoolApplicationRepository is set before
     * onNewToken reads it. An application without HasAndroidInjector fails here with a
     * RuntimeException.
     */
    override fun onCreate() {
        if (application is HasAndroidInjector) {
            (application as HasAndroidInjector).androidInjector()
                .also { androidInjector ->
                    Preconditions.checkNotNull(
                        androidInjector,
                        "%s.androidInjector() returned null",
                        (application as HasAndroidInjector).javaClass
                    )
                    // Fills this service's @Inject fields, including schoolApplicationRepository.
                    androidInjector.inject(this)
                }
        } else {
            throw RuntimeException(
                String.format(
                    "%s does not implement %s",
                    application.javaClass.canonicalName,
                    HasAndroidInjector::class.java.canonicalName
                )
            )
        }
        super.onCreate()
    }

    companion object {
        /**
         * Keys read from the message's data map.
         */
        private const val MESSAGE_KEY = "message"
        private const val SECONDARY_ORGANIZATION_ID_KEY = "secondary_organization_id"
        private const val NOTIFICATION_KEY_EXTRA = "open_notifications_section"
    }
}
