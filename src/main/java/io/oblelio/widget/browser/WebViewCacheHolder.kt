/*
 * Keeps at most one pre-built MyWebView whose context is a MutableContextWrapper, so it can be
 * made at application start and later rebound to its activity.
 */
package io.oblelio.widget.browser

import android.app.Activity
import android.app.Application
import android.content.MutableContextWrapper
import io.oblelio.ui.widget.MyWebView

/**
 * 提前创建 WebView，主页打开时直接取用
 */
object WebViewCacheHolder {
    private var mWebView: MyWebView? = null

    fun init(application: Application) {
        mWebView = MyWebView(MutableContextWrapper(application))
    }

    fun acquireWebView(activity: Activity): MyWebView {
        // The cached view is handed out once; later calls build a new one.
        val webView = mWebView ?: MyWebView(MutableContextWrapper(activity))
        mWebView = null
        (webView.context as MutableContextWrapper).baseContext = activity
        return webView
    }
}
