/*
 * Hosts the app's main web page in a WebView taken from WebViewCacheHolder and links the page to
 * native sign-in, billing, permissions and navigation. initView exposes an object named android to
 * page scripts, whose callbacks start logins, purchases or the microphone request, then loads the
 * current host and schedules the launch-view fade. Outcomes come back through onActivityResult,
 * onRequestPermissionsResult or the billing callback and reach the page as javascript: URLs built
 * by callJs. initListener routes the WebView's navigation requests to other activities. onDestroy
 * releases the event bus, billing, pending messages and the WebView before the platform teardown.
 */
package io.oblelio.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.google.android.gms.common.api.ApiException
import io.oblelio.base.BaseViewBingActivity
import io.oblelio.databinding.ActivityMainLayoutBinding
import io.oblelio.event.LoadUrlEvent
import io.oblelio.ui.widget.H5CallAndroidBack
import io.oblelio.ui.widget.LoadingProgressDialog
import io.oblelio.ui.widget.MyWebView
import io.oblelio.ui.widget.SimpleH5CallAndroid
import io.oblelio.utils.FaceBookLoginManager
import io.oblelio.utils.GoogleBillingManager
import io.oblelio.utils.GoogleLoginManager
import io.oblelio.utils.HostUtil
import io.oblelio.utils.InputHelper
import io.oblelio.widget.browser.BrowserActivityHelper
import io.oblelio.widget.browser.WebViewCacheHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseViewBingActivity<ActivityMainLayoutBinding>() {

    companion object {
        /**
         * Request codes for startActivityForResult that onActivityResult dispatches on;
         * GoogleLoginManager.REQ_ONE_TAP shares that switch, and a value equal to an earlier
         * branch would be routed there instead.
         */
        const val REQUEST_FILE = 1
        const val REQUEST_SWITCH_HOST = 3
        /**
         * Used only for the RECORD_AUDIO request; onRequestPermissionsResult ignores any other
         * code.
         */
        private const val REQUEST_PERMISSION = 4
        /**
         * The launch view stays fully opaque this long before its 300 ms fade begins, so it is
         * gone after about 1.8 s.
         */
        private const val LAUNCH_DELAY_MS = 1500L
    }

    /**
     * Assigned in initView; initListener and every later callback assume that has already
     * happened.
     */
    lateinit var mContent: MyWebView

    /**
     * Set true only by the page's webLoaded callback, on the UI thread; nothing here clears it.
     */
    var isLoaded = false

    private lateinit var mH5CallBack: SimpleH5CallAndroid.H5CallBack

    /**
     * Bound to the main looper so the fade touches views on the UI thread; the message contents
     * are ignored, so any message sent to it starts the fade.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            //启动页淡出
            mBinding.launch.animate().alpha(0f).setDuration(300)
                .setListener(LaunchFadeOutListener(this@MainActivity))
        }
    }

    override fun getLayoutBinding(layoutInflater: LayoutInflater): ActivityMainLayoutBinding {
        return ActivityMainLayoutBinding.inflate(layoutInflater)
    }

    /**
     * super.initView must run first because it creates mBinding and sets the content view, and
     * every step below reads mBinding.
     */
    override fun initView() {
        super.initView()
        // Needed for onLoadUrlEvent to receive events; onDestroy balances it with unregister.
        EventBus.getDefault().register(this)
        mBinding.toolBar.toolBarHolder.visibility = View.GONE
        // Takes the cached view if one is waiting, with its context switched to this activity, and
        // adds it to fill contentHolder.
        mContent = WebViewCacheHolder.acquireWebView(this)
        mBinding.contentHolder.addView(
            mContent,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        InputHelper.assistActivity(this, mBinding.contentHolder)

        // Callbacks the page triggers through the bridge. Those that touch views or WebView
        // settings post to the UI thread with runOnUiThread, so they work whichever thread calls
        // them.
        mH5CallBack = object : SimpleH5CallAndroid.H5CallBack {
            override fun appleLogin(login: Boolean) {
                runOnUiThread { setMultipleWindows(login) }
            }

            override fun finishAppleLogin() {
                runOnUiThread {
                    // Walks children from last to first so a removal never shifts an index not yet
                    // visited; with children [a, WebView, WebView], indices 2 and 1 are removed
                    // and a stays.
                    for (i in mContent.childCount - 1 downTo 0) {
                        if (mContent.getChildAt(i) is WebView) mContent.removeViewAt(i)
                    }
                    setMultipleWindows(false)
                }
            }

            override fun webLoaded() {
                runOnUiThread {
                    isLoaded = true
                    LoadingProgressDialog.hide(this@MainActivity)
                }
            }

            // type is not read: every call checks only RECORD_AUDIO, enabling the microphone at
            // once when it is granted and otherwise asking, with the answer handled in
            // onRequestPermissionsResult.
            override fun requestAppPermission(type: String) {
                runOnUiThread {
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        mContent.setMicrophonePermission()
                    } else {
                        requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_PERMISSION)
                    }
                }
            }

            // The sign-in result returns through onActivityResult under
            // GoogleLoginManager.REQ_ONE_TAP.
            override fun startGoogleLogin() {
                GoogleLoginManager.getInstance(this@MainActivity)
                    .startGoogleLogin(this@MainActivity, GoogleLoginFailListener(this@MainActivity))
            }

            override fun startFacebookLogin() {
                // The callback is registered before login starts so the outcome is not missed;
                // cancel and error both call endLoading() and then facebookLoginError() on the
                // page, in that order.
                FaceBookLoginManager.getInstance().registerCallback(object : FaceBookLoginManager.FacebookLoginCallBack() {
                    override fun onSuccess(accessToken: String) {
                        super.onSuccess(accessToken)
                        callJs("facebookLoginSuccess('$accessToken')")
                    }

                    override fun onCancel() {
                        super.onCancel()
                        callJs("endLoading()", "facebookLoginError()")
                    }

                    override fun onError(message: String) {
                        super.onError(message)
                        callJs("endLoading()", "facebookLoginError()")
                    }
                })
                FaceBookLoginManager.getInstance().login(this@MainActivity, mBinding.layoutHolder)
            }

            // Purchase outcomes arrive later through the BillingCallback set below, not as a
            // return value.
            override fun startGooglePay(productId: String) {
                GoogleBillingManager.purchase(this@MainActivity, productId)
            }

            override fun confirmGooglePay(purchaseToken: String) {
                GoogleBillingManager.confirm(purchaseToken)
            }
        }
        val h5CallAndroid = H5CallAndroidBack(this)
        h5CallAndroid.setListener(mH5CallBack)
        // Page scripts reach the bridge as android; it is added before the first loadUrl so that
        // load already sees it.
        mContent.addJavascriptInterface(h5CallAndroid, "android")

        // init runs before setCallback. Each callback passes its strings through escapeJs and
        // places them inside single quotes, while the numeric code stays bare, for example
        // googlePayFail('p1', 7, 'declined').
        GoogleBillingManager.init(this)
        GoogleBillingManager.setCallback(object : GoogleBillingManager.BillingCallback {
            override fun onPending(productId: String) {
                callJs("googlePayPending('${GoogleBillingManager.escapeJs(productId)}')")
            }

            override fun onSuccess(receiptJson: String) {
                callJs("googlePaySuccess('${GoogleBillingManager.escapeJs(receiptJson)}')")
            }

            override fun onFail(productId: String, code: Int, message: String) {
                callJs("googlePayFail('${GoogleBillingManager.escapeJs(productId)}', $code, '${GoogleBillingManager.escapeJs(message)}')")
            }

            override fun onCancel(productId: String) {
                callJs("googlePayCancel('${GoogleBillingManager.escapeJs(productId)}')")
            }
        })

        // Its result is unused; it is called before getCurrentHost, and AppTest expects a saved
        // preferred index of 2 to make the first load use host 2.
        HostUtil.getPreferredIndex()
        mContent.loadUrl(HostUtil.getCurrentHost())
        // Fires the fade after LAUNCH_DELAY_MS; onDestroy removes it if the activity closes first.
        mHandler.sendEmptyMessageDelayed(0, LAUNCH_DELAY_MS)
    }

    /**
     * BaseActivity calls this after initView, so mContent and mBinding already exist.
     */
    override fun initListener() {
        super.initListener()
        mContent.setWebViewListener(object : MyWebView.OnWebViewListener {
            override fun loadUrl(url: String?) {
                // A null url or html becomes an empty string before the new activity starts.
                WebViewUrlActivity.start(this@MainActivity, url ?: "")
            }

            override fun loadHtml(html: String?) {
                WebViewHtmlActivity.start(this@MainActivity, html ?: "")
            }

            override fun openCustomTab(url: String?) {
                BrowserActivityHelper.openCustomTab(
                    this@MainActivity, Uri.parse(url),
                    CustomTabWebViewFallback(this@MainActivity, url ?: "")
                )
            }

            override fun openBrowser(url: String?) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }

            override fun provideIntent(intent: Intent) {
                // Only intents carrying an Int extra requestCode equal to REQUEST_FILE are started
                // for a result; a missing extra reads as -1 and the intent is started plainly.
                val requestCode = intent.getIntExtra("requestCode", -1)
                if (requestCode == REQUEST_FILE) {
                    startActivityForResult(intent, REQUEST_FILE)
                } else {
                    startActivity(intent)
                }
            }

            override fun showBackTitle(showBack: Boolean) {
                mBinding.toolBar.toolBarHolder.visibility = if (showBack) View.VISIBLE else View.GONE
            }

            override fun switchHost() {
                SwitchHostActivity.start(this@MainActivity)
            }

            override fun finish() {
                this@MainActivity.finish()
            }
        })
        mContent.setOnShowCustomViewListener(object : MyWebView.OnShowCustomViewListener {
            override fun onShowCustomView(fullScreenView: View?) {
                // The page's full-screen view goes into fullVideo, which is shown over the page;
                // onHideCustomView removes that same view and hides the container again.
                mBinding.fullVideo.addView(fullScreenView)
                mBinding.fullVideo.visibility = View.VISIBLE
                mContent.fullScreen(mBinding.fullVideo)
            }

            override fun onHideCustomView(fullScreenView: View) {
                mBinding.fullVideo.removeView(fullScreenView)
                mBinding.fullVideo.visibility = View.GONE
            }
        })
        mBinding.toolBar.backTv.setOnClickListener {
            mContent.goBack()
        }
    }

    /**
     * Both settings switch together, so the page can open popup windows only while support is
     * true; appleLogin sets it and finishAppleLogin clears it.
     */
    private fun setMultipleWindows(support: Boolean) {
        mContent.settings.setSupportMultipleWindows(support)
        mContent.settings.javaScriptCanOpenWindowsAutomatically = support
    }

    /**
     * 在 UI 线程调用页面的 js 方法
     */
    private fun callJs(vararg functions: String) {
        // Each string becomes one javascript: URL, loaded in argument order, so
        // callJs("endLoading()", "facebookLoginError()") runs endLoading first.
        runOnUiThread {
            for (function in functions) mContent.loadUrl("javascript:$function")
        }
    }

    /**
     * MAIN thread mode delivers on the UI thread, so a post from any thread can load the URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadUrlEvent(event: LoadUrlEvent) {
        mContent.loadUrl(event.url)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, by which time initView has
        // already called GoogleBillingManager.init.
        GoogleBillingManager.recover()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_FILE -> {
                // A cancel or missing data gives null, passed on as a null array so the page's
                // file chooser is released; an OK result with a URI passes an array holding that
                // one URI.
                val uri = if (resultCode == RESULT_OK) data?.data else null
                mContent.onFileResult(uri?.let { arrayOf(it) })
            }
            // Only the result code 3840 reloads the now current host; any other code, such as
            // 3841, leaves the page as it is.
            REQUEST_SWITCH_HOST -> if (resultCode == 3840) {
                mContent.loadUrl(HostUtil.getCurrentHost())
            }
            // getSignInCredentialFromIntent throws ApiException when sign-in did not succeed, and
            // that case goes to the fail listener; other exceptions are not caught here.
            GoogleLoginManager.REQ_ONE_TAP -> try {
                val credential = GoogleLoginManager.getInstance(this).signInClient.getSignInCredentialFromIntent(data)
                callJs("googleLoginSuccess('${credential.googleIdToken}')")
            } catch (e: ApiException) {
                GoogleLoginFailListener(this).onFail()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull treats an empty grantResults, as from an interrupted request, as not
        // granted.
        if (requestCode == REQUEST_PERMISSION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            mContent.setMicrophonePermission()
        }
    }

    /**
     * Back first leaves full-screen video, then steps back in page history, and finishes the
     * activity only when neither applies.
     */
    override fun onBackPressed() {
        if (mContent.fullScreenView != null) {
            mContent.hideFullScreenView()
        } else if (mContent.canGoBack()) {
            mContent.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Teardown order: stop event delivery and billing, drop the pending fade so it cannot
        // touch views after destroy, then destroy the WebView before the platform call.
        EventBus.getDefault().unregister(this)
        GoogleBillingManager.release()
        mHandler.removeCallbacksAndMessages(null)
        mContent.destroy()
        super.onDestroy()
    }
}
