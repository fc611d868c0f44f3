/*
 * Reacts only when the animation ends: it hides the launch view, sets the light navigation-bar
 * flag, and shows the loading dialog if the page has not loaded yet.
 */
package io.oblelio.ui.activity

import android.animation.Animator
import android.view.View
import io.oblelio.ui.widget.LoadingProgressDialog

class LaunchFadeOutListener(private val mActivity: MainActivity) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        mActivity.mBinding.launch.visibility = View.GONE

        // Assigning the flag replaces all earlier system UI flags on the root view rather than
        // adding to them.
        mActivity.mBinding.root.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        if (!mActivity.isLoaded) {
            LoadingProgressDialog.show(mActivity)
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}
}
