package io.oblelio

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import io.oblelio.ui.activity.MainActivity
import io.oblelio.ui.widget.H5CallAndroidBack
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** MainActivity as the launcher starts it. */
fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** The JavaScript interface the site calls, as mContent holds it. */
val MainActivity.page get() = shadowOf(mContent).getJavascriptInterface("android") as H5CallAndroidBack

/** The last URL, or javascript: call, loaded in the main page. */
val MainActivity.lastLoaded: String? get() = shadowOf(mContent).lastLoadedUrl

/**
 * Runs main-looper tasks due within the given seconds, moving the clock forward. 0 runs only tasks
 * already due.
 */
fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** What a web view's client gets when a main-frame load of url fails. */
fun failMainFrame(view: WebView, url: String) {
    // A bare main-frame GET with no headers, enough for the client's error path.
    val request = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
    val error = object : WebResourceError() {
        override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
    }
    // The error is handed straight to the client, because the shadow web view fetches nothing.
    shadowOf(view).webViewClient.onReceivedError(view, request, error)
}
