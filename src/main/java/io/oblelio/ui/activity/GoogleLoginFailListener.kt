/*
 * On login failure, switches to the UI thread and calls the page's endLoading and then
 * googleLoginError JavaScript functions in MainActivity's web view.
 */
package io.oblelio.ui.activity

import io.oblelio.utils.GoogleLoginManager

class GoogleLoginFailListener(private val mActivity: MainActivity):GoogleLoginManager.OnLoginListener{

    override fun onFail() {
        mActivity.runOnUiThread {
            mActivity.mContent.loadUrl("javascript:endLoading()")
            mActivity.mContent.loadUrl("javascript:googleLoginError()")
        }
    }
}
