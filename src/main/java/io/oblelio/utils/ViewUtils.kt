/*
 * View and screen measurement helpers: status and navigation bar heights read from the platform's
 * dimen resources, the display's real size, text bounds, and a frame-callback loop that shrinks a
 * TextView's text until it fits a line count. getStatusBarHeight tries reflection on the internal
 * resource class only when the public dimen resolves to zero pixels.
 */
package io.oblelio.utils

import android.content.Context
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.TypedValue
import android.view.Choreographer
import android.view.WindowManager
import android.widget.TextView
import com.log.Logger
import io.oblelio.init.ObleLioApplication

class ViewUtils {
    companion object {
        fun getTextBound(s: String, paint: Paint, rect: Rect) {
            paint.getTextBounds(s, 0, s.length, rect)
        }

        /**
         * Returns 0 when the platform has no "status_bar_height" dimen; reflection is tried only
         * when the dimen exists but resolves to 0.
         */
        fun getStatusBarHeight(): Int {
            var result = 0
            val resourceId = ResourceUtils.mRes.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = ResourceUtils.getDimenInPixel(resourceId)
                if (result == 0) {
                    result = getStatusBarHeightByReflection()
                }
            }

            return result
        }

        /**
         * Reads the resource id from a static field of the internal dimen class and converts it to
         * pixels; exceptions are logged and give 0, and other throwables such as linkage errors
         * give 0 without logging.
         */
        fun getStatusBarHeightByReflection(): Int {
            return try {
                val clazz = Class.forName("com.android.internal.R\$dimen")
                val obj = clazz.newInstance()
                val statusBarHeight: Int = clazz.getField("status_bar_height").get(obj).toString().toInt()
                ResourceUtils.getDimenInPixel(statusBarHeight)
            } catch (e: Exception) {
                Logger.e(e)
                0
            } catch (e2: Throwable) {
                0
            }
        }

        fun adjustTextSize(textView: TextView) {
            adjustTextSize(textView, 1)
        }

        fun adjustTextSize(textView: TextView, maxLine: Int) {
            adjustTextSize(textView, maxLine, 0)
        }

        /**
         * tryTime counts only the waits for measurement; the shrink branch reposts with the same
         * tryTime, so the text keeps shrinking by 0.5 px every 10 ms until it fits, with no lower
         * size limit. Example: 3 lines, maxLine 1, size 40 px gives 39.5, 39.0 and so on until
         * lineCount is at most 1.
         */
        private fun adjustTextSize(textView: TextView, maxLine: Int, tryTime: Int) {
            // Stops once tryTime passes 20, so an unmeasured view is retried at most 20 times.
            if (tryTime > 20) {
                return
            } else {
                if (textView.measuredWidth == 0 || textView.lineCount == 0) {
                    Choreographer.getInstance().postFrameCallbackDelayed({
                        adjustTextSize(textView, maxLine, tryTime + 1)
                    }, 10)
                }
                if (textView.lineCount > maxLine) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize - 0.5f)
                    Choreographer.getInstance().postFrameCallbackDelayed({
                        adjustTextSize(textView, maxLine, tryTime)
                    }, 10)
                }
            }
        }

        /**
         * Real size includes system decorations such as the status and navigation bars, and is
         * returned as width then height for the current orientation.
         */
        fun getRealSizeWindow(): IntArray {
            val wm = ObleLioApplication.mApp.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay

            val point = Point()

            display.getRealSize(point)

            return intArrayOf(point.x, point.y)
        }


        /**
         * Reads only the platform dimen value, not whether a bar is shown; 0 only when the
         * resource is missing.
         */
        fun getNavigationBarHeight(context: Context): Int {
            val resources = context.resources
            val resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android")
            //获取NavigationBar的高度
            return if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0
        }
    }


}
