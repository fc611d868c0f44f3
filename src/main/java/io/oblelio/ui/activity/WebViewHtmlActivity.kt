/*
 * Displays an HTML string passed in the intent extras inside the inherited web view. start stores
 * the HTML under the HTML key. Because shouldGetBundle returns true, provideBundle reads it back,
 * and an absent extra gives an empty string. initView then loads it with no base URL, which relies
 * on provideBundle having run first.
 */
package io.oblelio.ui.activity

import android.content.Intent
import android.os.Bundle
import io.oblelio.base.BaseActivity
import io.oblelio.base.WebViewActivity

class WebViewHtmlActivity : WebViewActivity() {

    companion object {

        const val HTML = "_HTML_"

        fun start(activity: BaseActivity, html: String) {
            val intent = Intent(activity, WebViewHtmlActivity::class.java)
            val bundle = Bundle()
            bundle.putString(HTML, html)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    private var mHtml = ""

    override fun provideBundle(bundle: Bundle) {
        super.provideBundle(bundle)
        mHtml = bundle.getString(HTML, "")
    }

    override fun initView() {
        super.initView()

        //load data
        mContent.loadDataWithBaseURL(null, mHtml, "text/html", "utf-8", null)
    }

    override fun shouldGetBundle(): Boolean {
        return true
    }
}
