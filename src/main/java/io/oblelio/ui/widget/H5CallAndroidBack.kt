/*
 * Exposes methods that JavaScript in a WebView page can call, adding clipboard copy, logging,
 * page-load notice, permission requests and in-app purchase calls to the shared login bridge it
 * extends. Each call logs its argument and forwards to the H5CallBack listener inherited from
 * SimpleH5CallAndroid. Until setListener has been called, the forwarded calls do nothing.
 */
package io.oblelio.ui.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.webkit.JavascriptInterface

import com.alibaba.fastjson.JSON
import com.log.Logger

import io.oblelio.base.BaseActivity
import io.oblelio.bean.RequestPermissioBean
import io.oblelio.init.ObleLioApplication

/**
 * WebView 与 H5 交互的类_返回页面
 *
 */
class H5CallAndroidBack(mActivity: BaseActivity) : SimpleH5CallAndroid(mActivity) {

    @JavascriptInterface
    fun copyStr(string: String) {
        // Uses the application context rather than the activity, so copying works whichever screen
        // hosts the page.
        val cm = ObleLioApplication.mApp.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("text", string)
        cm.setPrimaryClip(mClipData)
    }

    @JavascriptInterface
    fun switchLang(l: String) {
        // Only logs the requested language; nothing is switched here.
        Logger.d("switchLang: " + l)
    }

    @JavascriptInterface
    fun webLoaded(str: String) {
        Logger.d("webLoaded: " + str)
        //如果参数不符合也不回调
        if (TextUtils.equals(str, "webLoaded")) {
            mListener?.webLoaded()
        }
    }

    @JavascriptInterface
    fun log(str: String) {
        Logger.d(str)
    }

    /**
     * 请求APP权限
     */
    @JavascriptInterface
    fun requestAppPermission(str: String) {
        Logger.d("requestAppPermission: " + str)
        // The argument must be JSON matching RequestPermissioBean; only its permissionType field
        // reaches the listener.
        val bean = JSON.parseObject(str, RequestPermissioBean::class.java)
        mListener?.requestAppPermission(bean.permissionType)
    }

    @JavascriptInterface
    fun googlePay(productId: String) {
        Logger.d("googlePay: " + productId)
        // The product id is passed unchanged; starting the purchase flow is left to the listener.
        mListener?.startGooglePay(productId)
    }

    @JavascriptInterface
    fun confirmGooglePay(purchaseToken: String) {
        Logger.d("confirmGooglePay: " + purchaseToken)
        mListener?.confirmGooglePay(purchaseToken)
    }

}
