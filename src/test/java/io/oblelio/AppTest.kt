/*
 * Robolectric tests for host selection and the two in-app web pages. A saved preferred index
 * decides what the main page loads at launch. SwitchHostActivity returns 3840 and saves the choice
 * only when switching, while 3841 on keep leaves it. WebViewUrlActivity and WebViewHtmlActivity
 * load what their intents carry.
 */
package io.oblelio

import android.content.Context
import android.content.Intent
import android.view.View
import io.oblelio.init.ObleLioApplication
import io.oblelio.ui.activity.SwitchHostActivity
import io.oblelio.ui.activity.WebViewHtmlActivity
import io.oblelio.ui.activity.WebViewUrlActivity
import io.oblelio.utils.HostUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startLoadsTheSavedHost() {
        // The in-memory index is 1 but the saved preferred index is 2; launching must load host 2,
        // so the saved value wins at start.
        HostUtil.setHostIndex(1)
        ObleLioApplication.mApp.getSharedPreferences("_host_pref", Context.MODE_PRIVATE)
            .edit().putInt("preferred_host_index", 2).commit()
        assertEquals(HostUtil.getHost(2), launchMain().lastLoaded)
    }

    @Test
    fun switchHostSavesTheChosenHostOnlyWhenSwitching() {
        HostUtil.setHostIndex(1)
        // Choosing host 2 and switching returns 3840 and saves index 2; choosing host 3 and
        // keeping returns 3841 and leaves the saved index at 2.
        val switch = Robolectric.buildActivity(SwitchHostActivity::class.java).setup().get()
        switch.mBinding.hostHolder.host2.performClick()
        switch.mBinding.switchHost.performClick()
        assertEquals(3840, shadowOf(switch).resultCode)
        assertEquals(2, HostUtil.getPreferredIndex())

        val keep = Robolectric.buildActivity(SwitchHostActivity::class.java).setup().get()
        keep.mBinding.hostHolder.host3.performClick()
        keep.mBinding.keepHost.performClick()
        assertEquals(3841, shadowOf(keep).resultCode)
        assertEquals(2, HostUtil.getPreferredIndex())
    }

    /**
     * Starts WebViewUrlActivity with url in its URL extra and returns it after setup.
     */
    private fun urlPage(url: String) = Robolectric.buildActivity(
        WebViewUrlActivity::class.java,
        Intent().putExtra(WebViewUrlActivity.URL, url)
    ).setup().get()

    @Test
    fun urlPageLoadsItsUrlAndHidesTheTitleBarForTheSiteOnly() {
        // A page on the app's own host loads as given with the title bar hidden; a page elsewhere
        // shows the title bar.
        val own = urlPage(HostUtil.getHost(3) + "/help")
        assertEquals(HostUtil.getHost(3) + "/help", shadowOf(own.mContent).lastLoadedUrl)
        assertEquals(View.GONE, own.mBinding.titleBar.toolBarHolder.visibility)
        val other = urlPage("https://accounts.google.com/o/oauth2")
        assertEquals("https://accounts.google.com/o/oauth2", shadowOf(other.mContent).lastLoadedUrl)
        assertEquals(View.VISIBLE, other.mBinding.titleBar.toolBarHolder.visibility)
    }

    @Test
    fun htmlPageLoadsItsHtml() {
        val html = "<html><head></head><body>paid</body></html>"
        val page = Robolectric.buildActivity(
            WebViewHtmlActivity::class.java,
            Intent().putExtra(WebViewHtmlActivity.HTML, html)
        ).setup().get()
        // The HTML extra must reach loadDataWithBaseURL unchanged.
        assertEquals(html, shadowOf(page.mContent).lastLoadDataWithBaseURL.data)
    }
}
