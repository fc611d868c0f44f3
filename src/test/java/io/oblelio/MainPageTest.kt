/*
 * Robolectric tests for the main page: the launch view and loading dialog, clipboard and
 * microphone bridge calls, per-origin permission grants, link routing by kind, host switching
 * after a load failure, file choosing, event-bus loads, full-screen video, back handling and
 * keyboard resizing. Each test launches a fresh MainActivity and drives the hooks the page or
 * platform would call. It then checks started intents, view state or system-service shadows.
 */
package io.oblelio

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import io.oblelio.event.LoadUrlEvent
import io.oblelio.init.ObleLioApplication
import io.oblelio.ui.activity.MainActivity
import io.oblelio.ui.activity.SwitchHostActivity
import io.oblelio.ui.activity.WebViewHtmlActivity
import io.oblelio.ui.activity.WebViewUrlActivity
import io.oblelio.ui.widget.LoadingProgressDialog
import io.oblelio.utils.HostUtil
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplay

@RunWith(RobolectricTestRunner::class)
class MainPageTest {

    @Test
    fun launchViewFadesToTheLoadingDialogUntilThePageSaysItIsLoaded() {
        val main = launchMain()
        assertEquals(View.VISIBLE, main.mBinding.launch.visibility)
        // After idle(3) runs the queued work, the launch view is expected GONE with a
        // LoadingProgressDialog showing in its place.
        idle(3)
        assertEquals(View.GONE, main.mBinding.launch.visibility)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is LoadingProgressDialog && loading.isShowing)
        // Only the exact argument webLoaded counts; any other value leaves isLoaded false and the
        // dialog open.
        main.page.webLoaded("other")
        assertFalse(main.isLoaded)
        main.page.webLoaded("webLoaded")
        assertTrue(main.isLoaded)
        assertFalse(loading.isShowing)
    }

    @Test
    fun bridgeCopiesTextAndGrantsTheMicrophone() {
        val main = launchMain()
        // copyStr is expected to put the text on the clipboard as the first item of the primary
        // clip.
        main.page.copyStr("ABC-123")
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ABC-123", clipboard.primaryClip!!.getItemAt(0).text)

        // The permission JSON asks for the microphone, and the activity must request exactly
        // RECORD_AUDIO; once that is granted, the WebView takes transient audio focus.
        main.page.requestAppPermission("{\"permissionType\":\"microphone\"}")
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        shadowOf(ObleLioApplication.mApp).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val audio = main.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).lastAudioFocusRequest.durationHint)
    }

    @Test
    fun pageGetsOnlyTheMicrophoneAndOnlyOnItsOwnHost() {
        val main = launchMain()
        shadowOf(ObleLioApplication.mApp).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Feeds the WebChromeClient one request for audio and video from origin and returns what
        // it granted. The app's own host gets audio only and an unrelated origin gets nothing,
        // even with RECORD_AUDIO granted.
        fun ask(origin: String): List<String> {
            val granted = ArrayList<String>()
            shadowOf(main.mContent).webChromeClient.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = Uri.parse(origin)
                override fun getResources() = arrayOf(RESOURCE_AUDIO_CAPTURE, RESOURCE_VIDEO_CAPTURE)
                override fun grant(resources: Array<String>) { granted.addAll(resources) }
                override fun deny() {}
            })
            return granted
        }
        assertEquals(listOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE), ask(HostUtil.getHost(2) + "/"))
        assertEquals(emptyList<String>(), ask("https://ads.example/"))
    }

    /** Lets the main page's WebViewClient route url, and tells what the activity started. */
    private fun route(main: MainActivity, url: String): Intent? {
        // Fails the test unless the WebViewClient claims url, then returns the next activity
        // started, or null when the url was handled without one.
        assertTrue(url, shadowOf(main.mContent).webViewClient.shouldOverrideUrlLoading(main.mContent, url))
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun linksThePageOpensGoWhereTheirKindBelongs() {
        val main = launchMain()
        // A mailto link is wrapped in a chooser whose inner intent keeps the subject and appends
        // appVersion: 1 after it.
        val mail = route(main, "mailto:help@oblelio.example?subject=Bug%20Report")!!
        val mailView = mail.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_CHOOSER, mail.action)
        assertTrue(Uri.decode(mailView.data.toString()).contains("Bug Report appVersion: 1"))

        // Sign-in pages of these two providers open in WebViewUrlActivity with the URL unchanged.
        val google = route(main, "https://accounts.google.com/signin")!!
        assertEquals(WebViewUrlActivity::class.java.name, google.component!!.className)
        assertEquals("https://accounts.google.com/signin", google.getStringExtra(WebViewUrlActivity.URL))

        val facebook = route(main, "https://m.facebook.com/login")!!
        assertEquals("https://m.facebook.com/login", facebook.getStringExtra(WebViewUrlActivity.URL))

        // A checkout on the bare domain goes to an external ACTION_VIEW with the URL as its data.
        val paypal = route(main, "https://paypal.com/checkout?token=1")!!
        assertEquals(Intent.ACTION_VIEW, paypal.action)
        assertEquals(Uri.parse("https://paypal.com/checkout?token=1"), paypal.data)

        // HTML carried in the form query parameter is decoded and opened in WebViewHtmlActivity.
        val html = route(main, "https://pay.example/?form=" + Uri.encode("<html><head></head><body>pay</body></html>"))!!
        assertEquals(WebViewHtmlActivity::class.java.name, html.component!!.className)
        assertEquals("<html><head></head><body>pay</body></html>", html.getStringExtra(WebViewHtmlActivity.HTML))

        val app = route(main, "alipays://platformapi/startapp?appId=20000067")!!
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals("alipays", app.data!!.scheme)
        assertNull(route(main, "intent://pay#Intent;scheme=alipays;SEL;component=io.oblelio/.ui.activity.SwitchHostActivity;end")!!.selector)

        // A URL with download=true starts no activity; DownloadManager receives it with the query
        // stripped.
        assertNull(route(main, "https://files.example/invoice.pdf?download=true"))
        val downloads = shadowOf(main.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(Uri.parse("https://files.example/invoice.pdf"), shadowOf(downloads.getRequest(0)).uri)

        // On the www host the same checkout is not overridden and loads in the page, which is
        // expected to show the toolbar.
        assertFalse(shadowOf(main.mContent).webViewClient.shouldOverrideUrlLoading(main.mContent, "https://www.paypal.com/checkout?token=1"))
        assertEquals(View.VISIBLE, main.mBinding.toolBar.toolBarHolder.visibility)
    }

    @Test
    fun ownHostFailureSwitchesHostAndAnswer3840LoadsTheNewOne() {
        val main = launchMain()
        // A main-frame failure on host 1 starts SwitchHostActivity with request code 3 and shows
        // the toolbar.
        failMainFrame(main.mContent, HostUtil.getHost(1) + "/")
        val switch = shadowOf(main).nextStartedActivityForResult
        assertEquals(SwitchHostActivity::class.java.name, switch.intent.component!!.className)
        assertEquals(3, switch.requestCode)
        assertEquals(View.VISIBLE, main.mBinding.toolBar.toolBarHolder.visibility)

        // With index 3 now current, result 3841 leaves the last load on host 1, and only 3840
        // reloads, this time on host 3.
        HostUtil.setHostIndex(3)
        shadowOf(main).receiveResult(switch.intent, 3841, null)
        assertEquals(HostUtil.getHost(1), main.lastLoaded)
        shadowOf(main).receiveResult(switch.intent, 3840, null)
        assertEquals(HostUtil.getHost(3), main.lastLoaded)
    }

    @Test
    fun chosenFileGoesBackToThePageAndACancelFreesTheChooser() {
        val main = launchMain()
        val chrome = shadowOf(main.mContent).webChromeClient
        val results = ArrayList<Array<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { results.add(it) }
        // The chooser starts with request code 1. An OK result hands its URI to the callback, and
        // a cancel calls the callback with null so the page can choose again.
        chrome.onShowFileChooser(main.mContent, callback, null)
        val chooser = shadowOf(main).nextStartedActivityForResult
        assertEquals(1, chooser.requestCode)
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/1")))
        assertEquals(Uri.parse("content://docs/1"), results[0]!![0])

        chrome.onShowFileChooser(main.mContent, callback, null)
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(2, results.size)
        assertNull(results[1])
    }

    @Test
    fun loadUrlEventLoadsInTheMainPage() {
        val main = launchMain()
        // A LoadUrlEvent posted on the default bus is loaded in the main WebView.
        EventBus.getDefault().post(LoadUrlEvent("https://app.first-host.example/orders"))
        assertEquals("https://app.first-host.example/orders", main.lastLoaded)
    }

    @Test
    fun fullScreenVideoShowsInFullVideoAndBackLeavesIt() {
        val main = launchMain()
        val video = View(main)
        // onShowCustomView puts the video view into fullVideo, shows it and sets the full-screen
        // flag; back then removes it without finishing the activity.
        shadowOf(main.mContent).webChromeClient.onShowCustomView(video, null)
        assertSame(video, main.mBinding.fullVideo.getChildAt(0))
        assertEquals(View.VISIBLE, main.mBinding.fullVideo.visibility)
        assertTrue(main.mBinding.fullVideo.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0)

        main.onBackPressed()
        assertEquals(0, main.mBinding.fullVideo.childCount)
        assertEquals(View.GONE, main.mBinding.fullVideo.visibility)
        assertFalse(main.isFinishing)
    }

    @Test
    fun backGoesBackInThePageElseLeaves() {
        val main = launchMain()
        // With history, back calls goBack once, and after setType(1) a direct goBack call still
        // reaches the WebView, giving 2. Without history, back finishes the activity.
        shadowOf(main.mContent).setCanGoBack(true)
        main.onBackPressed()
        assertEquals(1, shadowOf(main.mContent).goBackInvocations)
        main.mContent.setType(1)
        main.mContent.goBack()
        assertEquals(2, shadowOf(main.mContent).goBackInvocations)
        assertFalse(main.isFinishing)
        shadowOf(main.mContent).setCanGoBack(false)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun keyboardRaisesThePageAndLowersItAgain() {
        val holder = launchMain().mBinding.contentHolder
        val display = shadowOf(ShadowDisplay.getDefaultDisplay())
        val height = holder.height
        // Shrinking the display to half the holder's height makes the bottom margin the
        // difference, for example 400 for a height of 800; restoring the height brings the margin
        // back to 0.
        display.setHeight(height / 2)
        holder.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(height - height / 2, (holder.layoutParams as FrameLayout.LayoutParams).bottomMargin)
        display.setHeight(height)
        holder.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(0, (holder.layoutParams as FrameLayout.LayoutParams).bottomMargin)
    }
}
