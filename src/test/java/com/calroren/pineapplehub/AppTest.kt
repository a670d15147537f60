/*
 * Robolectric tests run messages through the messaging service using the push, shown, tap, open
 * and page helpers. They check the posted notification's channel, texts, large icon and tap
 * intent. They also check that a tap opens its page in a new or running MainActivity, that the
 * launcher shows home with pull-to-refresh, and which source of title and body wins.
 */
package com.calroren.pineapplehub

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * All four tests share this manager to read channels and active notifications.
     */
    private val manager = getApplication().getSystemService(NotificationManager::class.java)!!
    private val home = getApplication().getString(R.string.home_url)
    private val url = "https://hub.test/a"

    @Test
    fun pushBecomesNotification() {
        val notification = push("title" to "Yeni Mesaj", "body" to "Merhaba", "url" to url, "type" to "b")
        assertEquals(listOf("channel_chat", "Yeni Mesaj", "Merhaba"), shown(notification))
        // A single push leaves exactly three channels: channel_chat, channel_order and
        // channel_system, as named across these tests.
        assertEquals(listOf(3, true), listOf(manager.notificationChannels.size, notification.getLargeIcon() != null))
        val intent = tap(notification)
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // "url" wins over "type", and both extras carry it.
        assertEquals(listOf(url, url), listOf("url", "type").map(intent::getStringExtra))
    }

    @Test
    fun tapOpensItsPageAlsoWhenTheAppIsOpen() {
        // "type" alone, when it holds a network URL, is enough to open that page.
        val controller = open(tap(push("type" to url)))
        assertEquals(url, page(controller.get()))
        controller.newIntent(tap(push("url" to "http://hub.test/b")))
        assertEquals("http://hub.test/b", page(controller.get()))
        controller.newIntent(tap(push("type" to "order")))
        // "order" is not a network URL, so home loads. Each of the three pushes stays active as
        // its own notification, none replacing another.
        assertEquals(listOf(home, 3), listOf(page(controller.get()), manager.activeNotifications.size))
    }

    @Test
    fun launcherShowsHomePageAndPullReloadsIt() {
        val activity = open(null).get()
        val webView = activity.findViewById<WebView>(R.id.webview)!!
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        assertEquals(listOf(home, true), listOf(page(activity), webView.settings.javaScriptEnabled))
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        // Set first so that the reset done by onPageFinished shows up as false.
        swipe.isRefreshing = true
        // What a pull calls: the library keeps it private.
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(1, shadowOf(webView).reloadInvocations)
        // This stands in for the reloaded page finishing.
        shadowOf(webView).webViewClient.onPageFinished(webView, home)
        assertEquals(false, swipe.isRefreshing)
    }

    @Test
    fun textsComeFromNotificationThenDataThenDefaultsAndTitlePicksChannel() {
        // Made beforehand with its own name, so the check at the end shows the service reuses it.
        manager.createNotificationChannel(NotificationChannel("channel_chat", "Kendi", NotificationManager.IMPORTANCE_LOW))
        val data = arrayOf("title" to "Bilgi", "body" to "Veri")
        // "gcm.n.e" marks a notification payload whose gcm.n title and body win over the data
        // keys.
        assertEquals(listOf("channel_order", "Sipariş", "Not"), shown(push("gcm.n.e" to "1", "gcm.n.title" to "Sipariş", "gcm.n.body" to "Not", *data)))
        assertEquals(listOf("channel_system", "Bilgi", "Veri"), shown(push(*data)))
        // With no texts at all, default strings are used, and that title maps to channel_order.
        assertEquals(listOf("channel_order", "Örnek Uygulama", "Yeni bir bildiriminiz var."), shown(push()))
        // The channel is chosen from the title text alone.
        assertEquals(listOf("channel_chat", "channel_system"), listOf("mesaj ve bilgi", "IBAN Kopyalandı").map { push("title" to it).channelId })
        // A channel that exists is not made again.
        assertEquals("Kendi", manager.getNotificationChannel("channel_chat").name)
    }
}
