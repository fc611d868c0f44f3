/*
 * Shows a transparent, non-dimming loading dialog with an animated spinner, kept as one shared
 * instance behind the companion's show and hide. show first hides any current instance, then
 * builds a fresh dialog for the given activity and shows it. hide dismisses that dialog and clears
 * the reference. The spinner is created in onCreate and runs only between the dialog's onStart and
 * onStop.
 */
package io.oblelio.ui.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager

import com.github.ybq.android.spinkit.SpriteFactory
import com.github.ybq.android.spinkit.Style
import com.github.ybq.android.spinkit.sprite.Sprite
import com.log.Logger

import io.oblelio.databinding.LoadingLayoutBinding

class LoadingProgressDialog(context: Context) : Dialog(context) {
    private val mView: LoadingLayoutBinding = LoadingLayoutBinding.inflate(LayoutInflater.from(context))
    private var mDrawable: Sprite? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置dialog无标题
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        // 窗口布局占满整个屏幕
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        // 设置背景颜色，完全透明
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置背景灰暗度范围为0~1，1表示完全变黑；0表示不变暗（背景没有效果）
        window?.setDimAmount(0.0f)
        // Takes the style at position 8 of the library's Style enum order, so the spinner shape
        // follows that enum's ordering.
        mDrawable = SpriteFactory.create(Style.values()[8])
        mView.load.setIndeterminateDrawable(mDrawable)
        setContentView(mView.root)
        // Touches outside never dismiss it; the back key still can when the dialog is cancelable.
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        mDrawable?.start()
    }

    override fun onStop() {
        super.onStop()
        mDrawable?.stop()
    }

    companion object {
        private var mInstance: LoadingProgressDialog? = null

        private fun newInstance(activity: Activity, cancelable: Boolean): LoadingProgressDialog {
            if (mInstance != null && mInstance?.isShowing == true) {
                mInstance?.dismiss()
            }
            mInstance = LoadingProgressDialog(activity)
            mInstance?.setCancelable(cancelable)
            return mInstance!!
        }

        @Synchronized
        fun show(activity: Activity) {
            // Defaults to a dialog the user can cancel with the back key.
            show(activity, true)
        }

        @Synchronized
        fun show(activity: Activity, cancelable: Boolean) {
            // A dialog cannot be attached to a destroyed activity's window, so the call is
            // skipped.
            if (activity.isDestroyed) {
                return
            }
            hide(activity)
            newInstance(activity, cancelable).show()
        }

        @Synchronized
        fun hide(activity: Activity) {
            // If dismiss throws, the exception is logged and the reference is not cleared.
            try {
                if (mInstance != null && mInstance?.isShowing == true) {
                    mInstance?.dismiss()
                }
                mInstance = null
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }
}
