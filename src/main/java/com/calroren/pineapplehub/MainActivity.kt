/*
 * Shows a web page inside a pull-to-refresh layout and picks which page from the launching intent.
 * onCreate must assign webView before openPage runs, because openPage loads into it. Each new
 * intent, from launch or from onNewIntent, goes through openPage, so the page always follows the
 * latest tap.
 */
package com.calroren.pineapplehub

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class MainActivity : Activity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        webView = findViewById(R.id.webview)!!
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // This clears the spinner after every finished load, including reloads started by
                // a pull.
                swipeRefreshLayout.isRefreshing = false
            }
        }
        swipeRefreshLayout.setOnRefreshListener { webView.reload() }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The permission is requested only on API 33 and up, where posting notifications needs
            // a runtime grant.
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
        }
        openPage(intent)
    }

    // A notification tapped while this screen is open comes here.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the intent makes later getIntent calls return the tapped one rather than the
        // first launch.
        setIntent(intent)
        openPage(intent)
    }

    private fun openPage(intent: Intent) {
        val url = intent.getStringExtra("url")
        webView.loadUrl(if (URLUtil.isNetworkUrl(url)) url!! else getString(R.string.home_url))
    }
}
