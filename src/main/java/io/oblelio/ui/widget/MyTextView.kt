/*
 * A TextView with one helper that puts a drawable resource left of the text at its intrinsic size;
 * the other sides get 0, clearing any drawable there.
 */
package io.oblelio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class MyTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    /**
     * 在文字左侧显示图片
     */
    fun setDrawable(resId: Int) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
    }
}
