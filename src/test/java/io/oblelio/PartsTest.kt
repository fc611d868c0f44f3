/*
 * Robolectric tests for standalone pieces: the image dialog builder, the loading dialog, Custom
 * Tab launching with its fallback, link routing and back handling in WebViewUrlActivity,
 * downloads, and the audio-focus reaction of the microphone setup. Most tests use a plain Activity
 * as host. Tests touching the main page launch MainActivity too, because the in-app page's
 * payment-success link reloads it.
 */
package io.oblelio

import android.app.Activity
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import com.github.ybq.android.spinkit.sprite.Sprite
import io.oblelio.ui.activity.WebViewUrlActivity
import io.oblelio.ui.widget.LoadingProgressDialog
import io.oblelio.utils.HostUtil
import io.oblelio.widget.browser.BrowserActivityHelper
import io.oblelio.widget.customDialogBuilder.CustomDialogImageBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PartsTest {

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun imageDialogShowsItsPartsAndAnswersItsButtons() {
        var clicked = -1
        // Builds a cancelable dialog with title, message, image and only a positive button, then
        // checks its text, visibility and clicks.
        val dialog = CustomDialogImageBuilder(activity())
            .setTitle("Top up")
            .setMessage("Paid.\\n\\nThank you")
            .setImage(R.mipmap.icon_checked)
            .setPositiveButton(R.string.SwitchHost, DialogInterface.OnClickListener { _, which -> clicked = which })
            .isCancelable(true)
            .create()
        dialog.show()
        val text = dialog.findViewById<TextView>(R.id.message).text as Spanned
        // Title and message share one text view, separated by a blank line; the two literal
        // backslash-n pairs in the message are expected to become one real line break.
        assertEquals("Top up\n\nPaid.\nThank you", text.toString())
        // The last colour span must end at the text's end, so the message colour reaches the final
        // character.
        assertEquals(text.length, text.getSpanEnd(text.getSpans(0, text.length, ForegroundColorSpan::class.java).last()))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.image).visibility)
        // With no negative button set, the cancel button is hidden.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.cancel_btn).visibility)
        dialog.findViewById<View>(R.id.confirm_btn).performClick()
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked)
        // Because the dialog is cancelable, a tap on the background dismisses it.
        dialog.findViewById<View>(R.id.background).performClick()
        assertFalse(dialog.isShowing)

        // Spans already on a Spanned message survive: the underline over characters 5 to 12 of
        // Paid in full still covers in full once the title is prepended.
        val styled = SpannableString("Paid in full").apply { setSpan(UnderlineSpan(), 5, 12, 0) }
        val styledText = CustomDialogImageBuilder(activity()).setTitle("Top up").setMessage(styled).create()
            .findViewById<TextView>(R.id.message).text as Spanned
        val underline = styledText.getSpans(0, styledText.length, UnderlineSpan::class.java).single()
        assertEquals("in full", styledText.substring(styledText.getSpanStart(underline), styledText.getSpanEnd(underline)))
    }

    @Test
    fun loadingDialogShowsOneRunningSpinnerAndHides() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        // show replaces any showing dialog with a new one whose spinner animates, and hide
        // dismisses the current one; after the activity is destroyed, show creates nothing new.
        LoadingProgressDialog.show(controller.get())
        val first = ShadowDialog.getLatestDialog()
        val spinner = first.findViewById<View>(R.id.load) as android.widget.ProgressBar
        assertTrue((spinner.indeterminateDrawable as Sprite).isRunning)
        LoadingProgressDialog.show(controller.get())
        val second = ShadowDialog.getLatestDialog()
        assertNotSame(first, second)
        assertFalse(first.isShowing)
        LoadingProgressDialog.hide(controller.get())
        assertFalse(second.isShowing)

        controller.destroy()
        LoadingProgressDialog.show(controller.get())
        assertSame(second, ShadowDialog.getLatestDialog())
    }

    @Test
    fun customTabOpensInTheInstalledBrowserElseTheFallback() {
        val activity = activity()
        val uri = Uri.parse("https://m.facebook.com/login")
        var fallback: Uri? = null
        // With no Custom Tabs browser installed, the fallback receives the same URI.
        BrowserActivityHelper.openCustomTab(activity, uri) { fallback = it }
        assertEquals(uri, fallback)

        val pm = shadowOf(activity.packageManager)
        val browser = ComponentName("org.browser", "org.browser.Main")
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
        })
        val service = ComponentName("org.browser", "org.browser.Tabs")
        pm.addServiceIfNotPresent(service)
        pm.addIntentFilterForService(service, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
        // Once a browser with an http VIEW filter and a Custom Tabs service is registered, the tab
        // goes to that package with the theme toolbar colour, and calling the fallback would fail
        // the test.
        BrowserActivityHelper.openCustomTab(activity, uri) { throw AssertionError("fallback") }
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals("org.browser", tab.`package`)
        assertEquals(uri, tab.data)
        assertEquals(activity.getColor(R.color.G_theme), tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0))
    }

    @Test
    fun inAppPageRoutesItsLinks() {
        val main = launchMain()
        val page = Robolectric.buildActivity(
            WebViewUrlActivity::class.java,
            Intent().putExtra(WebViewUrlActivity.URL, HostUtil.getCurrentHost() + "/pay")
        ).setup().get()
        val client = shadowOf(page.mContent).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(page.mContent, "intent://pay#Intent;scheme=alipays;SEL;component=io.oblelio/.ui.activity.SwitchHostActivity;end"))
        val app = shadowOf(page).nextStartedActivity
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals("alipays", app.scheme)
        assertNull(app.selector)

        // The title bar starts hidden on the app's own host and appears after a main-frame
        // failure.
        assertEquals(View.GONE, page.mBinding.titleBar.toolBarHolder.visibility)
        failMainFrame(page.mContent, HostUtil.getCurrentHost() + "/pay")
        assertEquals(View.VISIBLE, page.mBinding.titleBar.toolBarHolder.visibility)

        // Loading about:blank first makes the reload observable: the payment-success link must
        // reload the main page at the current host and finish this page.
        main.mContent.loadUrl("about:blank")
        assertTrue(client.shouldOverrideUrlLoading(page.mContent, "https://esim.textrapp.com/en/paymentSuccess?id=7"))
        assertEquals(HostUtil.getCurrentHost(), main.lastLoaded)
        assertTrue(page.isFinishing)
    }

    @Test
    fun backAtTheFirstEntryClosesTheInAppPage() {
        val page = Robolectric.buildActivity(
            WebViewUrlActivity::class.java,
            Intent().putExtra(WebViewUrlActivity.URL, "https://help.example/")
        ).setup().get()
        // On the first history entry, the title-bar back button closes the page.
        page.mBinding.titleBar.backTv.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun downloadIsHandedToTheDownloadManager() {
        val main = launchMain()
        // The download listener hands the URL to DownloadManager and names the file from the
        // Content-Disposition header, here report.pdf.
        shadowOf(main.mContent).downloadListener.onDownloadStart(
            "https://files.example/get?id=9", "agent", "attachment; filename=\"report.pdf\"", "application/pdf", 10
        )
        val downloads = shadowOf(main.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(Uri.parse("https://files.example/get?id=9"), request.uri)
        assertEquals("report.pdf", request.destination.lastPathSegment)
    }

    @Test
    fun audioFocusLossPausesAndGainPlaysThePageAudio() {
        val main = launchMain()
        val audio = shadowOf(main.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // setMicrophonePermission asks for transient audio focus. A transient loss pauses the
        // page's local microphone audio element through evaluated JavaScript, and a gain plays it
        // again.
        main.mContent.setMicrophonePermission()
        val request = audio.lastAudioFocusRequest
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, request.durationHint)
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertEquals("document.getElementById('local-microphone-audio').pause();", shadowOf(main.mContent).lastEvaluatedJavascript)
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertEquals("document.getElementById('local-microphone-audio').play();", shadowOf(main.mContent).lastEvaluatedJavascript)
    }
}
