package io.oblelio.ui.activity

import android.net.Uri
import io.oblelio.widget.browser.BrowserActivityHelper

//Custom Tab 不可用时改用内置 WebView 打开
class CustomTabWebViewFallback(
    private val mActivity: MainActivity,
    private val mUrl: String
) : BrowserActivityHelper.CustomTabFallback {

    /**
     * The uri argument is ignored. The URL given at construction opens in WebViewUrlActivity
     * instead.
     */
    override fun openUri(uri: Uri?) {
        //start Url WebView
        WebViewUrlActivity.start(mActivity,mUrl)
    }
}
