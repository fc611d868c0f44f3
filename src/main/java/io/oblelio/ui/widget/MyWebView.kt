/*
 * Wraps a WebView so that navigation choices, downloads, file picking, fullscreen video,
 * microphone grants and load errors are handed to a host through OnWebViewListener and
 * OnShowCustomViewListener. Every constructor runs initView, which applies the settings and
 * installs one chrome client and one view client. Those clients write the shared fields: the
 * pending file callback, the fullscreen view and its callback, the toolbar flag and the page start
 * time. The public methods read and clear the same fields. The host should call setWebViewListener
 * before loading pages, return chooser results through onFileResult, and may use setType to change
 * how goBack and load errors are handled.
 */
package io.oblelio.ui.widget

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.webkit.DownloadListener
import android.webkit.PermissionRequest
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import com.log.Logger

import io.oblelio.R
import io.oblelio.event.LoadUrlEvent
import io.oblelio.init.ObleLioApplication
import io.oblelio.ui.activity.MainActivity
import io.oblelio.utils.AudioFocusHelper
import io.oblelio.utils.HostUtil
import io.oblelio.utils.ResourceUtils
import io.oblelio.utils.StringUtil
import io.oblelio.utils.ViewUtils

import java.net.URLDecoder
import java.util.Arrays

import org.greenrobot.eventbus.EventBus

class MyWebView : WebView {
    /**
     * Non-null while a page-supplied fullscreen view is shown. It is set in onShowCustomView and
     * cleared only by hideFullScreenView.
     */
    private var mFullScreenView: View? = null
    /**
     * Paired with mFullScreenView. hideFullScreenView tells it the view was hidden.
     */
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Holds the page's file-chooser callback between onShowFileChooser and onFileResult. A newer
     * chooser request overwrites it.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private var mListener: OnWebViewListener? = null
    private var mOnShowCustomViewListener: OnShowCustomViewListener? = null
    /**
     * Set when shouldOverrideUrlLoading enters one of the payment hosts that show the back title.
     * While it is set, most URLs load in place. goBack clears it once the current history entry is
     * a host accepted by HostUtil.isOblelioUrl.
     */
    private var isShowingToolbar = false
    private var mType = 0 // 0 与其他值在返回和出错时的处理方式不同
    /**
     * Holds elapsedRealtime from the latest onPageStarted. It stays 0 until the first page starts,
     * so timing logs report 0 ms before then.
     */
    private var pageLoadStartAt = 0L

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        initView()
    }

    /**
     * Shared by all three constructors, so XML inflation and code creation get identical settings
     * and clients.
     */
    private fun initView() {
        settings.apply {
            loadsImagesAutomatically = true
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowContentAccess = true
            allowFileAccess = true
            allowFileAccessFromFileURLs = true
            defaultTextEncodingName = "utf-8"

            domStorageEnabled = true

            // WebView 媒体播放配置
            mediaPlaybackRequiresUserGesture = false // 允许自动播放媒体
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // 允许混合内容

            allowContentAccess = true
            allowFileAccess = true
            cacheMode = WebSettings.LOAD_DEFAULT

            databaseEnabled = true

            useWideViewPort = true
            loadWithOverviewMode = true

            pluginState = WebSettings.PluginState.ON

        }
        // Replaces the default user agent for every load made by this view.
        settings.userAgentString =
            "Mozilla/5.0 (Linux; Android 10.0; Galaxy Nexus Build/JRO03C) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/94.0.4606.85 Mobile Safari/537.36 customUserAgent/android"
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Time is measured from the last onPageStarted. For example, a start at 10000 ms
                // and a progress event at 10350 ms logs +350ms.
                val elapsed = if (pageLoadStartAt>0) SystemClock.elapsedRealtime()-pageLoadStartAt else 0
                Logger.d("webLoadTiming progress=${newProgress}% +${elapsed}ms url=${view?.url}")
            }

            // WebView calls this only while multiple windows are supported. In this class that is
            // switched on only by the sign-in host branch of shouldOverrideUrlLoading.
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                Logger.d("onCreateWindow: " + view.url + " isDialog: " + isDialog + " isUserGesture: " + isUserGesture)


                // 创建新的 WebView
                val newWebView = WebView(context)
                newWebView.settings.apply {
                    // 配置新的 WebView（与主 WebView 类似）
                    javaScriptEnabled = true
                    setSupportZoom(true)
                    setBuiltInZoomControls(true);
                    pluginState = WebSettings.PluginState.ON
                    setSupportMultipleWindows(true)
                }

                // 设置新的 WebView 到对话框窗口
                val dimens = ViewUtils.getRealSizeWindow()
                // Sizes the child with the two values from ViewUtils.getRealSizeWindow, used as
                // width and height.
                view.addView(newWebView, dimens[0], dimens[1]) // 添加到当前 WebView

                // 返回新的 WebView 到窗口管理器
                val transport = resultMsg!!.obj as WebView.WebViewTransport
                transport.webView = newWebView
                resultMsg.sendToTarget()

                // 设置新的 WebViewClient
                newWebView.webViewClient = object : WebViewClient() {}

                // True reports that the window was created and handed over through the transport.
                return true

            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                val acceptTypes = fileChooserParams?.acceptTypes
                Logger.d("acceptTypes: " + Arrays.toString(acceptTypes))
                // Returning true commits to calling this callback later. The host must route the
                // chooser result to onFileResult, or the page stays waiting.
                mFilePathCallback = filePathCallback
                val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                contentSelectionIntent.type = "*/*"
                contentSelectionIntent.putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    acceptTypes
                )
                val chooserIntent =
                    Intent.createChooser(contentSelectionIntent, "")
                // Puts MainActivity.REQUEST_FILE into the chooser intent for the host to read back
                // when it starts the intent.
                chooserIntent.putExtra("requestCode", MainActivity.REQUEST_FILE)
                mListener?.provideIntent(chooserIntent)
                return true
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                Logger.d("onShowCustomView")
                super.onShowCustomView(view, callback)
                // A second request while one view is shown is refused by reporting it hidden right
                // away. The first view stays.
                if (mFullScreenView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                mOnShowCustomViewListener?.onShowCustomView(view)
                mFullScreenView = view
                mCustomViewCallback = callback
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                // An exit started by the page goes through the same cleanup as one started by the
                // host.
                hideFullScreenView()
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                Logger.d("webView onPermissionRequest")
                // Grants only when all of these hold: the origin passes HostUtil.isOblelioUrl,
                // audio capture is among the requested resources, and the app already holds
                // RECORD_AUDIO. Only audio is granted, even if video was also requested. Every
                // other case, including a null request, is denied.
                if (request != null && HostUtil.isOblelioUrl(request.origin.toString())
                    && request.resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                    && ContextCompat.checkSelfPermission(
                        ObleLioApplication.mApp,
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    request.grant(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                } else {
                    request?.deny()
                }
            }
        }
        webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Restarts the timer for each page, redirects included, so later logs are measured
                // from the newest start.
                pageLoadStartAt = SystemClock.elapsedRealtime()
                Logger.d("webLoadTiming onPageStarted url=$url")
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                val elapsed = if (pageLoadStartAt>0) SystemClock.elapsedRealtime()-pageLoadStartAt else 0
                Logger.d("webLoadTiming loadResource +${elapsed}ms url=$url")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                val elapsed = if (pageLoadStartAt>0) SystemClock.elapsedRealtime()-pageLoadStartAt else 0
                Logger.d("webLoadTiming onPageFinished 总耗时=${elapsed}ms url=$url")
            }

            //html 内的 ajax 请求是不会触发这个 callback 的，只有 window.location 的跳转和普通的 href 链接是会触发这个的。
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String
            ): Boolean {
                // Return false to let this view load the URL, and true when the URL was handled
                // elsewhere. The branches are checked in order: toolbar mode, download links, the
                // multiple-window toggle, then the host-specific cases.
                Logger.d("shouldOverrideUrl: $url")
                // In toolbar mode, only app-scheme URLs go on to the branches below. Everything
                // else loads here, including download and mailto links.
                if (isShowingToolbar) {
                    // 显示返回栏时，除需打开外部应用的链接外都交给 WebView 自己加载
                    if (!shouldOpenApp(url)) {
                        return false
                    }
                }
                if (url.contains("download=true")) {
                    // 带 download=true 的链接交给系统下载
                    val fileUrl = url.split("?")[0]
                    val fragment = fileUrl.split("/")
                    val fileName = fragment[fragment.size - 1]
                    val mimeType = StringUtil.getMimeType(fileName)
                    downloadBySystem(fileUrl, "", mimeType)
                    return true
                }

                // apple 登录页面允许打开新窗口
                if (url.startsWith("https://appleid.apple.com") || url.startsWith("http://appleid.apple.com")) {
                    // Enables new windows only on this sign-in host. Every other overridden
                    // navigation turns them off again, so the setting lasts until the next check.
                    view?.settings?.setSupportMultipleWindows(true)
                    view?.settings?.javaScriptCanOpenWindowsAutomatically = true
                } else {
                    // 对于其他情况，恢复为不允许打开新窗口
                    view?.settings?.setSupportMultipleWindows(false)
                    view?.settings?.javaScriptCanOpenWindowsAutomatically = false
                }
                if (url.startsWith("mailto:")) {
                    //mailto:test@example.com?subject=Bug%20Report&body=
                    val fragment = url.split("?subject=")
                    if (fragment.size > 1) {
                        var encodeSubject = StringUtil.decodeString(fragment[1].substringBefore("&"))
                        encodeSubject += " appVersion: " + ObleLioApplication.mApp.packageManager.getPackageInfo(
                            ObleLioApplication.mApp.packageName, 0
                        ).versionCode
                        val intent =
                            Intent(Intent.ACTION_VIEW)
                        intent.setData(
                            Uri.parse(
                                "mailto:?subject=" + Uri.encode(encodeSubject) + "&body=&to=" + fragment[0].replace(
                                    "mailto:",
                                    ""
                                )
                            )
                        )
                        mListener?.provideIntent(
                            Intent.createChooser(
                                intent,
                                ResourceUtils.getString(R.string.MailChooser)
                            )
                        )
                        return true
                    } else {
                        return false
                    }
                } else if (url.startsWith("https://m.facebook.com") || url.startsWith("http://m.facebook.com")) {
                    // Opened in a custom tab through the host instead of in this view.
                    mListener?.openCustomTab(url)
                    return true
                } else if (url.startsWith("https://js.crypto.com") || url.startsWith("http://js.crypto.com")) {
                    // Handed to the host's loadUrl. Returning true cancels the in-view navigation,
                    // so the host decides where the page loads.
                    mListener?.loadUrl(url)
                    return true
                } else if (url.startsWith("https://accounts.google.com") || url.startsWith("http://accounts.google.com")) {
                    mListener?.loadUrl(url)
                    return true
                } else if (url.contains("paypal.com/") && !url.startsWith("https://www.paypal.com")
                    && !url.startsWith("https://www.sandbox.paypal.com")
                ) {
                    Logger.d("paypal")
                    mListener?.openBrowser(url)
                    return true
                } else if (url.startsWith("https://www.paypal.com") || url.startsWith(
                        "https://www.sandbox.paypal.com"
                    )
                ) {
                    // Shows the back title and enters toolbar mode, then returns false so the
                    // payment page loads in this view.
                    mListener?.showBackTitle(true)
                    isShowingToolbar = true
                    Logger.i("set current history -> isShowingToolbar: $isShowingToolbar")
                    return false
                } else if (url.contains(".95516.com/mobile/")) {
                    // URLs containing this mobile path get the same toolbar treatment as the
                    // payment hosts above.
                    mListener?.showBackTitle(true)
                    isShowingToolbar = true
                    Logger.i("set current history -> isShowingToolbar: $isShowingToolbar")
                    return false
                } else {
                    // Escaping '+' as %2B first stops URLDecoder from turning a literal plus into
                    // a space. For example, a+b%3C decodes to a+b<.
                    val decodeUrl = URLDecoder.decode(url.replace("+","%2B"), "utf-8")
                    return if (decodeUrl.contains("<html><head>")) {
                        // url 中带有 html 内容时，直接加载这段 html
                        mListener?.loadHtml(
                            decodeUrl.substring(
                                decodeUrl.indexOf(
                                    "<html><head>"
                                )
                            )
                        )
                        true
                    } else {
                        if (shouldOpenApp(url)) {
                            try {
                                // Parses the URL as an intent URI and marks it browsable. Clearing
                                // the component and selector leaves resolution to the system
                                // rather than to targets named in the URL. Parse failures are only
                                // printed, and true is still returned so the scheme is never
                                // loaded as a page.
                                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                intent.setComponent(null)
                                intent.setSelector(null)
                                mListener?.provideIntent(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            true
                        } else {
                            // On either payment-success path, posts LoadUrlEvent for the current
                            // host and asks the host to finish this screen.
                            if (url.contains("esim.shop.example/zh/paymentSuccess") || url.contains(
                                    "esim.shop.example/en/paymentSuccess")
                            ) {
                                // 支付成功，关闭页面并加载当前主机的首页
                                EventBus.getDefault().post(
                                    LoadUrlEvent(
                                        HostUtil.getCurrentHost()
                                    )
                                )
                                mListener?.finish()
                                return true
                            }
                            // Any URL that reaches here loads normally in this view.
                            false
                        }
                    }
                }
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {

                // 针对带#号的url做特殊处理
                if (request != null && request.getUrl() != null && request.getUrl()
                        .toString().contains("#")
                ) {
                    // Assumes a URL containing '#' always has a scheme. A null scheme would throw
                    // here.
                    val scheme = request.getUrl().getScheme()!!.trim()
                    return super.shouldInterceptRequest(
                        view,
                        object : WebResourceRequest {
                            override fun getUrl(): Uri = request.url.buildUpon().scheme(scheme).build()
                            override fun isForMainFrame(): Boolean = request.isForMainFrame
                            override fun isRedirect(): Boolean = request.isRedirect
                            override fun hasGesture(): Boolean = request.hasGesture()
                            override fun getMethod(): String = request.method
                            override fun getRequestHeaders(): Map<String, String> = request.requestHeaders
                        }
                    )
                }
                return super.shouldInterceptRequest(view, request)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Actions happen only for main-frame requests to hosts accepted by isOblelioUrl.
                // In type 0, the host gets switchHost and then showBackTitle(true). In other types
                // it gets only showBackTitle(true). Subresource errors are only logged, and only
                // in type 0.
                if (mType == 0) {
                    val url = view?.url
                    val uri = request?.url
                    val code = error?.errorCode
                    val msg = error?.description
                    Logger.e("$url->$uri\ncode: $code, $msg")
                    Logger.d("isForMainFrame: " + request?.isForMainFrame)
                    if (request != null && request.isForMainFrame) {
                        if (HostUtil.isOblelioUrl(request.url.toString())) {
                            mListener?.switchHost()
                        }
                    }
                    if (request != null && request.isForMainFrame) {
                        if (HostUtil.isOblelioUrl(request.url.toString())) {
                            mListener?.showBackTitle(true)
                        }
                    }
                } else {
                    if (request != null && request.isForMainFrame) {
                        if (HostUtil.isOblelioUrl(request.url.toString())) {
                            mListener?.showBackTitle(true)
                        }
                    }
                }
            }
        }
        setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            try {
                // A null content disposition or MIME type raises an exception, which is caught and
                // logged, so that download is skipped without telling the user.
                downloadBySystem(url!!, contentDisposition!!, mimetype!!)
            } catch (e: Exception) {
                Logger.e(e)
            }
        })
    }


    /**
     * alipays and intent: match anywhere in the URL, while the other two must be prefixes. So a
     * web URL that merely contains intent: also counts as an app link.
     */
    fun shouldOpenApp(url: String): Boolean {
        return (url.contains("alipays")
                || url.startsWith("upwrp://uppayservice") || url.startsWith("monaco://") || url.contains("intent:"));
    }

    /**
     * Does nothing when no fullscreen view is shown, so repeated calls are harmless. The listener
     * receives the view before the field is cleared.
     */
    fun hideFullScreenView() {
        if (mFullScreenView != null) {
            mOnShowCustomViewListener?.onHideCustomView(mFullScreenView!!)
            mFullScreenView = null
            // The callback reference is kept after this call. A later show replaces it.
            mCustomViewCallback?.onCustomViewHidden()
        }
    }

    fun setWebViewListener(listener: OnWebViewListener) {
        mListener = listener
    }

    /**
     * Delivers the result once, then drops the callback. Calls with nothing pending are ignored.
     * Null results tell the page the chooser was cancelled.
     */
    fun onFileResult(results: Array<Uri>?) {
        if (mFilePathCallback != null) {
            mFilePathCallback?.onReceiveValue(results)
            mFilePathCallback = null
        }
    }

    /**
     * Enqueues the URL with the system DownloadManager into the public Downloads folder under the
     * guessed file name. The request allows metered and roaming networks and keeps the
     * notification after completion. The call returns at once, and the download id is only logged.
     */
    private fun downloadBySystem(url: String, contentDisposition: String, mimeType: String?) {
        Logger.d(
            "download url: " + url + " contentDisposition: " + contentDisposition + " mimeType: " + mimeType + " fileName: " + URLUtil.guessFileName(url, contentDisposition, mimeType)
        )
        val request = DownloadManager.Request(Uri.parse(url))
        request.allowScanningByMediaScanner()
        // 显示下载通知
        request.setNotificationVisibility(
            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
        )
        request.setAllowedOverMetered(true)
        request.setVisibleInDownloadsUi(true)
        // 设置可以漫游
        request.setAllowedOverRoaming(true)
        val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
        Logger.d("fileName: $fileName")
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        val downloadManager =
            ObleLioApplication.mApp.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = downloadManager.enqueue(request)
        Logger.d("downloadId: $downloadId")
    }


    /**
     * 全屏播放配置
     */
    fun fullScreen(view: View?) {
        // Hides the status and navigation bars on the given view. A null view does nothing.
        view?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    fun setOnShowCustomViewListener(listener: OnShowCustomViewListener) {
        mOnShowCustomViewListener = listener
    }

    /**
     * Read-only access for the host, for example to tell whether a video is fullscreen.
     */
    val fullScreenView: View?
        get() = mFullScreenView

    /**
     * In type 0, goes back and then, if toolbar mode is on, checks the current history entry. Once
     * that entry is a host accepted by isOblelioUrl, it hides the back title and leaves toolbar
     * mode. In other types it goes back while history allows, and otherwise asks the host to
     * finish.
     */
    override fun goBack() {
        if (mType == 0) {
            super.goBack()
            if (isShowingToolbar) {
                val list = copyBackForwardList()
                val backListSize = list.getSize()
                // Logs every back/forward entry for tracing toolbar-mode navigation.
                for (i in 0 until backListSize) {
                    val item = list.getItemAtIndex(i)
                    Logger.i("back $i -> url: ${item.url} title: ${item.title}")
                }
                val currentItem = list.currentItem
                val oldUrl = currentItem?.url
                if (HostUtil.isOblelioUrl(oldUrl ?: "")) {
                    mListener?.showBackTitle(false)
                    isShowingToolbar = false
                }
            }
        } else {
            if (canGoBack()) {
                super.goBack()
            } else {
                mListener?.finish()
            }
        }
    }

    /**
     * Any value other than 0 selects the alternate back and error handling.
     */
    fun setType(type: Int) {
        mType = type
    }


    /**
     * 监听音频焦点变化
     */
    fun setMicrophonePermission() {
        // Requests audio focus through AudioFocusHelper. On loss, the page's two audio elements
        // are paused by id, and on gain they are played again. The scripts' results are ignored,
        // and a missing element only raises an error inside the page.
        AudioFocusHelper(ObleLioApplication.mApp, object : AudioFocusHelper.OnAudioFocusChangeListener{
            override fun onLoss() {
                evaluateJavascript("document.getElementById('remote-participant-audio').pause();", null)
                evaluateJavascript("document.getElementById('local-microphone-audio').pause();", null)
            }

            override fun onGain() {
                evaluateJavascript("document.getElementById('remote-participant-audio').play();", null)
                evaluateJavascript("document.getElementById('local-microphone-audio').play();", null)
            }
        }).requestAudioFocus()
    }



    /**
     * Implemented by the host. Every navigation, intent, error and close action in this class
     * reaches the app only through these methods, and nothing happens while no listener is set.
     */
    interface OnWebViewListener {
        fun loadUrl(url: String?)
        fun loadHtml(html: String?)
        fun openCustomTab(url: String?)
        fun openBrowser(url: String?)
        fun provideIntent(intent: Intent)
        fun showBackTitle(showBack: Boolean)
        fun switchHost()
        fun finish()
    }

    /**
     * Lets the host add the fullscreen view to its own layout on show and remove it on hide.
     */
    interface OnShowCustomViewListener {
        fun onShowCustomView(fullScreenView: View?)
        fun onHideCustomView(fullScreenView: View)
    }

}
