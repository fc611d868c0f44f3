/*
 * Base for secondary web pages. initView inflates the title-bar layout, adds a MyWebView2 filling
 * contentHolder, registers this activity as its listener and hooks soft-input handling. After
 * that, initListener wires the title-bar back button. The view calls back here to start intents
 * and to show or hide the title bar, and both the back button and the system back key go to the
 * WebView's goBack.
 */
package io.oblelio.base

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.oblelio.databinding.ActivityWebviewLayoutBinding
import io.oblelio.ui.widget.MyWebView2
import io.oblelio.utils.SoftInputHelper

abstract class WebViewActivity : BaseViewBingActivity<ActivityWebviewLayoutBinding>(),
    MyWebView2.OnWebViewListener2 {
    lateinit var mContent: MyWebView2

    override fun getLayoutBinding(layoutInflater: LayoutInflater): ActivityWebviewLayoutBinding {
        return ActivityWebviewLayoutBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        mContent = MyWebView2(this)
        mBinding.contentHolder.addView(
            mContent,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        mContent.setWebViewListener(this)
        SoftInputHelper.assistActivity(mBinding.contentHolder)
    }

    override fun initListener() {
        super.initListener()
        mBinding.titleBar.backTv.setOnClickListener {
            mContent.goBack()
        }
    }

    override fun provideIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun showBackTitle(showTitle: Boolean) {
        mBinding.titleBar.toolBarHolder.visibility = if (showTitle) View.VISIBLE else View.GONE
    }

    /**
     * super is not called, so back never finishes the activity here; whatever MyWebView2.goBack
     * does decides whether the page closes.
     */
    override fun onBackPressed() {
        mContent.goBack()
    }
}
