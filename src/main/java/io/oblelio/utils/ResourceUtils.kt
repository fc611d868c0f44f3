/*
 * Wraps the application's Resources, taken once into mRes, to read strings, colors, drawables and
 * pixel dimensions, and turns drawables or base64 PNG data into Bitmaps. The id-based getBitmap
 * loads the drawable through getDrawable and then renders it onto a canvas at its intrinsic size.
 */
package io.oblelio.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.Base64
import android.util.TypedValue
import io.oblelio.init.ObleLioApplication

class ResourceUtils {

    companion object{
        /**
         * Evaluated on first use of the companion, so ObleLioApplication.mApp must already be set
         * by then.
         */
        val mRes: Resources = ObleLioApplication.mApp.resources

        fun getString(strId: Int): String {
            return mRes.getString(strId)
        }

        fun getColor(colorId: Int): Int {
            return mRes.getColor(colorId, null)
        }

        fun getDrawable(drawableId: Int): Drawable {
            return mRes.getDrawable(drawableId, null)
        }

        fun getDimenInPixel(dimen: Int): Int {
            return mRes.getDimensionPixelSize(dimen)
        }

        fun getBitmap(bitmapId: Int): Bitmap {
            return getBitmap(getDrawable(bitmapId))
        }

        /**
         * Drawables with no intrinsic size, such as plain color drawables, report -1, and
         * Bitmap.createBitmap throws for non-positive dimensions.
         */
        fun getBitmap(drawable: Drawable): Bitmap {
            val w = drawable.intrinsicWidth
            val h = drawable.intrinsicHeight
            // Only fully opaque drawables get RGB_565, which has no alpha channel and uses 2 bytes
            // per pixel instead of 4.
            val bitmap =
                    if (drawable.opacity != PixelFormat.OPAQUE)
                        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    else
                        Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, w, h)
            drawable.draw(canvas)
            return bitmap
        }

        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        fun dp2px(dpValue: Float): Float {
            val scale = mRes.displayMetrics.density
            return dpValue * scale + 0.5f
        }

        fun base64ToBitmap(base64Data: String): Bitmap {

            // Only this exact PNG data-URI prefix is stripped; other prefixes stay in the input,
            // and Base64.decode throws IllegalArgumentException on invalid base64.
            val bytes = Base64.decode(base64Data.replace("data:image/png;base64,", ""),
                    Base64.DEFAULT)
            val options = BitmapFactory.Options()
            options.inTargetDensity = TypedValue().density
            options.inScaled = false
            // decodeByteArray returns null for bytes it cannot decode, which the !! turns into a
            // NullPointerException.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)!!
        }
    }
}
