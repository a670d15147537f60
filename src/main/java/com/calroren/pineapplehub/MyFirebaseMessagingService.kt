/*
 * Turns each incoming Firebase Cloud Messaging message into a local system notification. When a
 * message arrives, the service first makes sure three notification channels exist. It then
 * resolves the title, body and link value and picks a channel by looking for keywords in the
 * title. Finally it posts a notification that reopens MainActivity, passing the link value in both
 * the "url" and "type" extras.
 */
package com.calroren.pineapplehub

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlin.random.Random

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Bildirim Kanallarını Oluştur (Android 8.0+ için zorunlu)
        createNotificationChannels()

        // Each text falls back in order: notification payload, then the data map, then a fixed
        // default. So a data-only message without a "title" key shows the default title.
        val title = remoteMessage.notification?.title ?: remoteMessage.data["title"] ?: "Örnek Uygulama"
        val body = remoteMessage.notification?.body ?: remoteMessage.data["body"] ?: "Yeni bir bildiriminiz var."
        // When neither "url" nor "type" is in the data map, the value is an empty string, so the
        // extras below always carry a non-null value.
        val url = remoteMessage.data["url"] ?: remoteMessage.data["type"] ?: ""

        // Bildirim türüne göre kanalı seç
        val channelId = when {
            // The first match wins, so a title containing both "Mesaj" and "Bilgi" goes to
            // channel_chat. Any title with neither keyword lands in channel_order.
            title.contains("Mesaj", ignoreCase = true) -> "channel_chat"
            title.contains("Kopyalandı", ignoreCase = true) || title.contains("Bilgi", ignoreCase = true) -> "channel_system"
            else -> "channel_order"
        }

        sendNotification(title, body, url, channelId)
    }

    private fun sendNotification(title: String, messageBody: String, url: String, channelId: String) {
        val intent = Intent(this, MainActivity::class.java).apply {
            // Together these flags reuse an existing MainActivity at the top of the task instead
            // of stacking a new copy.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("url", url)
            putExtra("type", url)
        }

        // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of an earlier notification's intent.
        val pendingIntent = PendingIntent.getActivity(
            this, Random.nextInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val largeIconBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)

        // On Android 8.0 and later the channel's importance decides how intrusive the notification
        // is, so setPriority only affects older versions.
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(largeIconBitmap)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A random id gives each message its own notification instead of replacing the previous
        // one. Only a collision of ids would replace an earlier notification.
        notificationManager.notify(Random.nextInt(), notificationBuilder.build())
    }

    private fun createNotificationChannels() {
        // Channels exist only from API 26. Below that, nothing is created and the builder's
        // priority applies instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // 1. Sohbet Bildirimleri (Önem: Yüksek)
            if (notificationManager.getNotificationChannel("channel_chat") == null) {
                // The lookup guard makes calls after the first one do nothing, even though this
                // method runs for every message.
                val chatChannel = NotificationChannel(
                    "channel_chat",
                    "💬 Tedarikçi Mesajları",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "Tedarikçilerden gelen mesaj bildirimleri"
                }
                notificationManager.createNotificationChannel(chatChannel)
            }

            // 2. Sipariş Bildirimleri (Önem: Yüksek)
            if (notificationManager.getNotificationChannel("channel_order") == null) {
                val orderChannel = NotificationChannel(
                    "channel_order",
                    "📦 Sipariş Durumu",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "Tedarikçi kabul, teslim ve onay bildirimleri"
                }
                notificationManager.createNotificationChannel(orderChannel)
            }

            // 3. Sistem ve Bilgilendirme Kanalı
            if (notificationManager.getNotificationChannel("channel_system") == null) {
                val systemChannel = NotificationChannel(
                    "channel_system",
                    "🚨 Sistem Uyarıları",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "IBAN kopyalama ve bilgi talebi bildirimleri"
                }
                notificationManager.createNotificationChannel(systemChannel)
            }
        }
    }
}
