package io.oblelio.ui.activity

import io.oblelio.utils.GoogleLoginManager

class MainActivityInitViewStartGoogleLoginClosure1x2(private val mActivity: MainActivity):GoogleLoginManager.OnLoginListener{

    override fun onFail() {
        mActivity.runOnUiThread {
            mActivity.mContent.loadUrl("javascript:endLoading()")
            mActivity.mContent.loadUrl("javascript:googleLoginError()")
        }
    }
}
