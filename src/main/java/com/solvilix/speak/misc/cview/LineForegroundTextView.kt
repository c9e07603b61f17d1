package com.solvilix.speak.misc.cview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view for subtitle lines shown over video or pictures: with the shadow on, the text gets a
 * dark shadow so it stays readable on any background.
 */
open class LineForegroundTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var mShowShadow: Boolean = false

    fun setTextWithShadow(text: CharSequence?, showShadow: Boolean) {
        mShowShadow = showShadow
        if (showShadow) {
            setShadowLayer(4f, 0f, 1f, Color.argb(0x99, 0, 0, 0))
        } else {
            setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
        }
        setText(text)
    }
}
