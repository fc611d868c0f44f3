/*
 * Resizes a content view to the window's visible height as the soft keyboard opens and closes, and
 * reports each change to an optional listener. A global layout listener compares the visible frame
 * bottom, capped at mMaxHeight, with the last seen value: a drop calls softShow with the drop and
 * the max height, a rise calls softHide, and either way the view's layout height is set to the new
 * value. mMaxHeight and the baseline are taken in a frame callback 300 ms after construction, and
 * unAssistActivity removes the listener.
 */
package io.oblelio.utils

import android.graphics.Rect
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

class SoftInputHelper(mChildOfContent: View, private val mListener: OnSoftListener?) {

    /**
     * Stays 0 until the delayed callback runs, so any layout pass before then computes 0, equals
     * usableHeightPrevious and changes nothing.
     */
    private var mMaxHeight: Int = 0
    private var usableHeightPrevious: Int = 0
    private val mChildOfContent: View = mChildOfContent
    private val mOnGlobalLayoutListener = OnGlobalLayout()
    /**
     * The view's own LayoutParams object, so setting its height resizes the view; if the view has
     * no params yet, the !! in onGlobalLayout throws.
     */
    private var frameLayoutParams: ViewGroup.LayoutParams?

    init {
        this.mChildOfContent.viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
        frameLayoutParams = this.mChildOfContent.layoutParams
        Choreographer.getInstance().postFrameCallbackDelayed({
            // init height
            mMaxHeight = this.mChildOfContent.measuredHeight
            usableHeightPrevious = computeUsableHeight()
        }, 300)
    }

    companion object {
        fun assistActivity(content: View): SoftInputHelper {
            return assistActivity(content, null)
        }

        fun assistActivity(content: View, listener: OnSoftListener?): SoftInputHelper {
            return SoftInputHelper(content, listener)
        }
    }

    inner class OnGlobalLayout : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Example: previous 2000, now 1200 calls softShow(800, mMaxHeight) and sets height 1200;
         * going back to 2000 calls softHide and sets height 2000.
         */
        override fun onGlobalLayout() {
            val usableHeightNow = computeUsableHeight()
            if (usableHeightNow == usableHeightPrevious) {
                return
            } else {
                // 比较上次与当前的可用高度
                if (usableHeightPrevious > usableHeightNow) {
                    mListener?.softShow(usableHeightPrevious - usableHeightNow, mMaxHeight)
                } else if (usableHeightNow > usableHeightPrevious) {
                    mListener?.softHide()
                }
                frameLayoutParams!!.height = usableHeightNow
                mChildOfContent.requestLayout()
                usableHeightPrevious = usableHeightNow
            }
        }
    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        mChildOfContent.getWindowVisibleDisplayFrame(r)
        // 全面屏底部Y会大于最大的像素，所以取一个最小的
        return r.bottom.coerceAtMost(mMaxHeight)
    }

    /**
     * Only the listener is removed; the initial frame callback still runs if it has not fired yet.
     */
    fun unAssistActivity() {
        mChildOfContent.viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
    }

    interface OnSoftListener {
        fun softShow(difHeight: Int, maxHeight: Int)
        fun softHide()
    }
}
