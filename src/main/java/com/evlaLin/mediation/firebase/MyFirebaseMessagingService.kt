/*
 * Handles incoming Firebase Cloud Messaging traffic. Each received message is logged, and when it
 * carries a data payload its push id is reported to AnalyticsTracker. If a notification payload is
 * also present, a system notification is built and posted. New registration tokens are logged and
 * passed to FcmTokenUploader. The notification's tap target comes from MediationSdk.messageIntent
 * and is attached only when that intent is non-null.
 */
package com.evlaLin.mediation.firebase

import StringCrypt.StringDecryptor
import app.ads.MediationSdk
import app.fcm.FcmTokenUploader
import app.util.AnalyticsTracker
import app.util.Logger2
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evlaLin.mediation.R

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private val LOG_TAG = StringDecryptor.decrypt("", "")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val from = remoteMessage.from
        Logger2.log(StringDecryptor.decrypt("", "") + from)

        val data = remoteMessage.data
        // Messages with an empty data map are ignored entirely, even if they carry a notification
        // payload, so nothing is tracked or shown for them.
        if (!data.isEmpty()) {
            Logger2.log(StringDecryptor.decrypt("", "") + remoteMessage.data)
            // A missing id key yields an empty string. The receive event below is still tracked
            // with that value, while the id list is reported only when it is non-empty.
            val pushId = remoteMessage.data.getOrDefault(StringDecryptor.decrypt("", ""), "")
            if (pushId.isNotEmpty()) {
                AnalyticsTracker.trackPushIds(listOf(pushId))
            }
            AnalyticsTracker.trackSDKPushReceive(pushId)

            val notification = remoteMessage.notification
            if (notification != null) {
                val channelId = getString(R.string.default_notification_channel_id)
                val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder = NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(notification.title)
                    .setContentText(notification.body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                val intent: Intent? = MediationSdk.messageIntent
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra(StringDecryptor.decrypt("", ""), pushId)
                    // Request code 0 plus FLAG_UPDATE_CURRENT means every push reuses one
                    // PendingIntent slot and overwrites its extras, so a tap delivers the latest
                    // push id.
                    notificationBuilder.setContentIntent(
                        PendingIntent.getActivity(
                            this,
                            0,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )

                }

                val notificationManager =
                    getSystemService(StringDecryptor.decrypt("", "")) as NotificationManager

                val channel = NotificationChannel(
                    channelId,
                    StringDecryptor.decrypt("", ""),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                // Re-creating an existing channel id only updates its name, so this runs on every
                // push. Notify id 0 makes each push replace the previous notification instead of
                // stacking.
                notificationManager.createNotificationChannel(channel)
                notificationManager.notify(0, notificationBuilder.build())
            }
        }
    }


    override fun onNewToken(token: String) {
        Logger2.log(StringDecryptor.decrypt("", "") + token)
        FcmTokenUploader.uploadFcmToken(token)
    }
}
