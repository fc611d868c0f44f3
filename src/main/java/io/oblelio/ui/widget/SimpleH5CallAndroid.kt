/*
 * Base JavaScript bridge for WebView pages, holding the H5CallBack listener that subclasses also
 * forward to. The Apple login methods act only when the page passes the method's own name as the
 * argument. The Google and Facebook methods ignore their argument and call the listener directly.
 */
package io.oblelio.ui.widget

import android.text.TextUtils
import android.webkit.JavascriptInterface

import com.log.Logger

import io.oblelio.base.BaseActivity

/**
 * WebView 与 H5 交互的类
 *
 */
open class SimpleH5CallAndroid(protected val mActivity: BaseActivity) {
    /**
     * Set through setListener; while null, every bridge call is dropped silently.
     */
    protected var mListener: H5CallBack? = null

    fun setListener(l: H5CallBack) {
        mListener = l
    }

    /**
     * JavascriptInterface methods run on a WebView worker thread, so listener implementations must
     * move UI work to the main thread.
     */
    @JavascriptInterface
    fun startAppleLogin(type: String) {
        // For example startAppleLogin("startAppleLogin") calls appleLogin(true); any other string
        // does nothing.
        if (TextUtils.equals(type, "startAppleLogin"))
            mListener?.appleLogin(true)
    }

    @JavascriptInterface
    fun finishAppleLogin(type: String) {
        if (TextUtils.equals(type, "finishAppleLogin"))
            mListener?.finishAppleLogin()
    }

    /**
     * 使用原生代码登陆谷歌
     */
    @JavascriptInterface
    fun googleLoginByNative(str: String) {
        // The str argument is unused; any call starts the native Google login.
        Logger.d("googleLoginByNative")
        mListener?.startGoogleLogin()
    }

    /**
     * 使用原生代码登陆脸书
     */
    @JavascriptInterface
    fun facebookLoginByNative(str: String) {
        Logger.d("facebookLoginByNative")
        mListener?.startFacebookLogin()
    }

    interface H5CallBack {

        fun appleLogin(login: Boolean)

        fun finishAppleLogin()

        fun webLoaded()

        /**
         * 请求APP权限
         */
        fun requestAppPermission(type: String)

        /**
         * 使用原生代码登陆谷歌
         */
        fun startGoogleLogin()

        fun startFacebookLogin()

        fun startGooglePay(productId: String)

        fun confirmGooglePay(purchaseToken: String)
    }
}
