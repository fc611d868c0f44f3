/*
 * Configures a WebView with JavaScript on, UTF-8 default encoding and a fixed user agent, and
 * routes certain navigations and errors to a listener. Payment-app and intent URLs become Intents
 * handed to the listener instead of being loaded. The payment-success page posts a LoadUrlEvent
 * with the current host and finishes the screen. Main-frame errors on oblelio URLs ask for the
 * back title bar. goBack finishes through the listener once history is empty.
 */
package io.oblelio.ui.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.log.Logger

import io.oblelio.event.LoadUrlEvent
import io.oblelio.utils.HostUtil

import org.greenrobot.eventbus.EventBus

class MyWebView2 : WebView {
    /**
     * Stays null until setWebViewListener is called; each callback uses a safe call, so events
     * before then are dropped.
     */
    private var mListener: OnWebViewListener2? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * All three constructors call this, so XML inflation and code creation get the same settings
     * and client.
     */
    private fun initView() {
        settings.javaScriptEnabled = true
        settings.defaultTextEncodingName = "utf-8"
        // A fixed mobile browser string ending in the token customUserAgent/android.
        settings.userAgentString =
            "Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19 customUserAgent/android"
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                Logger.d("shouldOverrideUrlLoading: $url")
                // Matched by substring or prefix, so a URL containing "intent:" anywhere is taken
                // as an intent.
                if (url.contains("alipays") ||
                    url.startsWith("upwrp://uppayservice") ||
                    url.startsWith("monaco://") ||
                    url.contains("intent:")
                ) {
                    try {
                        // Intent.parseUri reads intent: URIs into a full Intent; other schemes
                        // such as alipays become a VIEW intent with the URL as data.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        // 重新指定intent的参数
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing component and selector, together with the BROWSABLE category,
                        // means the system must resolve the target rather than a component named
                        // in the URL.
                        intent.component = null
                        intent.selector = null
                        mListener?.provideIntent(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Returns true even when parsing fails, so the WebView never tries to load
                    // these schemes itself.
                    return true
                } else if (url.contains("esim.textrapp.com/zh/paymentSuccess") || url.contains("esim.textrapp.com/en/paymentSuccess")) {
                    // The event is posted before finishing so subscribers can reload at the
                    // current host.
                    EventBus.getDefault().post(LoadUrlEvent(HostUtil.getCurrentHost()))
                    mListener?.finish()
                    return true
                }
                return false
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                request?.let {
                    // Errors from images, scripts and other subresources are ignored; only the
                    // page itself counts.
                    if (it.isForMainFrame) {
                        val url = it.url.toString()
                        if (HostUtil.isOblelioUrl(url)) {
                            mListener?.showBackTitle(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks WebView history first; with none left, the back action closes the screen.
     */
    override fun goBack() {
        if (canGoBack()) {
            super.goBack()
        } else {
            mListener?.finish()
        }
    }

    fun setWebViewListener(l: OnWebViewListener2) {
        mListener = l
    }

    interface OnWebViewListener2 {
        /**
         * 关闭Activity
         */
        fun finish()

        fun provideIntent(intent: Intent)

        /**
         * 显示标题栏
         */
        fun showBackTitle(showTitle: Boolean)
    }
}
