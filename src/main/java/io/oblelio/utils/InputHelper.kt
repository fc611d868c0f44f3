/*
 * Lifts a LinearLayout above the soft keyboard by giving it a bottom margin equal to the drop in
 * the window's visible height. A global layout listener records the view's height on its first
 * call as the baseline, then on each layout compares the visible frame height with that baseline
 * and with the last height it handled. The view's layout params must be FrameLayout.LayoutParams,
 * or the cast in the constructor throws.
 */
package io.oblelio.utils

import android.app.Activity
import android.graphics.Rect
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.log.Logger

class InputHelper(activity: Activity, view: LinearLayout) {
    private var contentHeight = 0 //对于activity里最外层布局的高度
    private var frameLayoutParams: FrameLayout.LayoutParams? = null
    private val view: LinearLayout
    private var statusBarHeight = 0 //状态栏高度
    private val activity: Activity
    /**
     * Cleared after the first layout callback, so contentHeight is captured once and never
     * refreshed afterwards.
     */
    private var isfirst = true

    //记录上次view的高度，用于对比，布局是否有变化，有变化，则raise的高度=当前显示高度-变化后的显示高度
    private var usableHeightPrevious = 0


    companion object {
        fun assistActivity(activity: Activity, view: LinearLayout): InputHelper {
            return InputHelper(activity, view)
        }
    }

    init {
        this.activity = activity
        this.view = view
        statusBarHeight = ViewUtils.getStatusBarHeight()

        //这个监听视图树，会在软键盘弹出和收缩时触发
        view.viewTreeObserver?.addOnGlobalLayoutListener {
            if (isfirst) {
                //保存初始高度
                contentHeight = this.view.height
                isfirst = false
            }
            possiblyResizeChildOfContent()
        }
        // The listener is registered first but only fires on a later layout pass, so
        // frameLayoutParams is already set when it runs.
        frameLayoutParams = view.layoutParams as FrameLayout.LayoutParams
    }

    /**
     * Example: baseline 1800, view height 1800, visible height drops to 1000, so the difference
     * 800 exceeds 450 and an 800 px bottom margin is set; when the visible height returns to 1800
     * the difference is 0, the else branch runs and the margin goes back to 0.
     */
    private fun possiblyResizeChildOfContent() {
        var usableHeightNow = computeUsableHeight()
        Logger.i("usableHeightNow: $usableHeightNow  usableHeightPrevious: $usableHeightPrevious")
        // A zero height is ignored, and an unchanged height does nothing, so the layout passes
        // triggered by requestLayout do not repeat the margin update.
        if (usableHeightNow != 0 && usableHeightNow != usableHeightPrevious) {
            //键盘高度=原高度-当前显示高度
            var heightDifference = contentHeight - usableHeightNow
            Logger.i("修改高度差, $heightDifference")
            // The threshold is a quarter of the view's current height; smaller differences are
            // treated as the keyboard being hidden.
            if (heightDifference > (view.height / 4)) {
                // 键盘弹出
                //键盘弹出,把当前布局底部,增加键盘高度的值，这样布局整体上升了
                frameLayoutParams?.setMargins(0, 0, 0, heightDifference)
                //强制刷新
                view.requestLayout()

                Logger.d("升起键盘 布局上升")
            } else {
                //键盘收起,把当前布局底部,减少键盘高度的值，这样布局整体下降了
                frameLayoutParams?.setMargins(0, 0, 0, 0)
                //强制刷新
                view.requestLayout()
                Logger.d("键盘落下 布局恢复")
            }
            view.postDelayed({
                view.requestLayout()
            }, 100)
            //更新高度
            usableHeightPrevious = usableHeightNow
        }
    }

    /**
     * Uses top-to-bottom height of the visible window frame, which shrinks when the keyboard
     * covers part of the window.
     */
    private fun computeUsableHeight(): Int {
        val r = Rect()
        view.getWindowVisibleDisplayFrame(r)

        return (r.bottom - r.top)
    }
}
