/*
 * Opens a URL passed in the intent extras inside the inherited web view. provideBundle reads it
 * because shouldGetBundle returns true. initView relies on that value: it hides the title bar for
 * URLs that HostUtil.isOblelioUrl accepts and then loads the URL.
 */
package io.oblelio.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import io.oblelio.base.BaseActivity
import io.oblelio.base.WebViewActivity
import io.oblelio.utils.HostUtil

class WebViewUrlActivity : WebViewActivity() {

    companion object {

        const val URL = "_URL_"

        fun start(activity: BaseActivity, url: String) {
            val intent = Intent(activity, WebViewUrlActivity::class.java)
            val bundle = Bundle()
            bundle.putString(URL, url)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    private var mUrl = ""

    override fun provideBundle(bundle: Bundle) {
        super.provideBundle(bundle)
        // A missing extra gives an empty string, and that empty string is still passed to loadUrl.
        mUrl = bundle.getString(URL, "")
    }

    override fun initView() {
        super.initView()

        //站内链接隐藏标题栏
        if (HostUtil.isOblelioUrl(mUrl)) {
            mBinding.titleBar.toolBarHolder.visibility = View.GONE
        }

        //load data
        mContent.loadUrl(mUrl)
    }

    override fun shouldGetBundle(): Boolean {
        return true
    }
}
