/*
 * Adds two looks to a text view: a shadow switched together with the text, and bars covering each
 * line. The foreground flag only changes drawing. The text and its layout stay, so turning the
 * flag off shows the same lines again.
 */
package com.solvilix.speak.misc.cview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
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

    /**
     * The last showShadow value given to setTextWithShadow; nothing in this class reads it.
     */
    var mShowShadow: Boolean = false

    private var foregroundEnabled = false
    private val foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E5E5E5") }

    /** With the foreground on, each line of text is covered by a plain bar (the text is hidden). */
    fun setForegroundEnable(enable: Boolean) {
        if (foregroundEnabled != enable) {
            foregroundEnabled = enable
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // No layout exists before the first measure, and then there are no lines to cover.
        val lines = layout ?: return
        if (!foregroundEnabled) return
        for (i in 0 until lines.lineCount) {
            // Drawn after super.onDraw so the bars lie over the text. Line bounds are in layout
            // coordinates, hence the padding offsets, and each bar spans only its line's text
            // width.
            canvas.drawRect(
                paddingLeft + lines.getLineLeft(i), (paddingTop + lines.getLineTop(i)).toFloat(),
                paddingLeft + lines.getLineRight(i), (paddingTop + lines.getLineBottom(i)).toFloat(), foregroundPaint
            )
        }
    }

    fun setTextWithShadow(text: CharSequence?, showShadow: Boolean) {
        mShowShadow = showShadow
        if (showShadow) {
            // Blur radius 4, shifted 1 pixel down, in half-transparent black; a radius of 0 turns
            // the shadow off.
            setShadowLayer(4f, 0f, 1f, Color.argb(0x99, 0, 0, 0))
        } else {
            setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
        }
        setText(text)
    }
}
