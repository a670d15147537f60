/*
 * Runs one hand-driven scenario: message keys come from system properties, a notification is
 * posted if any are set, and its texts are printed. Then MainActivity opens with that
 * notification's tap intent, or with none, and the loaded page is printed. The top-level helpers
 * below are shared with AppTest.
 */
package com.calroren.pineapplehub

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start (see README): plays FCM and the launcher. */
@RunWith(RobolectricTestRunner::class)
class Host {

    @Test
    fun run() {
        // Only keys that are set as properties are kept, always in this fixed order.
        val data = listOf("title", "body", "url", "type").mapNotNull { key -> System.getProperty(key)?.let { key to it } }
        val notification = if (data.isEmpty()) null else push(*data.toTypedArray())
        notification?.let { println("channel, title, text: ${shown(it)}") }
        // With no notification this opens with a null intent, so the page shown is the home page.
        println("page: ${page(open(notification?.let(::tap)).get())}")
    }
}

/** Delivers a message as FCM does; returns the notification posted. */
fun push(vararg pairs: Pair<String, String>): Notification {
    // Each call builds a fresh service.
    val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    val manager = shadowOf(service.getSystemService(NotificationManager::class.java))
    // A snapshot is taken so the diff below isolates what this message posted; single() throws if
    // zero or several appear.
    val before = manager.allNotifications
    // Every pair becomes a string extra in the bundle that RemoteMessage wraps.
    service.onMessageReceived(RemoteMessage(Bundle().apply { pairs.forEach { putString(it.first, it.second) } }))
    return (manager.allNotifications - before).single()
}

fun shown(notification: Notification) = notification.extras.run {
    listOf(notification.channelId, getString(Notification.EXTRA_TITLE), getString(Notification.EXTRA_TEXT))
}

/**
 * Returns the intent the notification's PendingIntent would send when tapped.
 */
fun tap(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

/**
 * setup drives the activity through create, start and resume.
 */
fun open(intent: Intent?) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()

fun page(activity: Activity) = shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl
