/*
 * setSelected switches the typeface and redraws, and while the tab is selected onDraw adds a bar
 * in the current text colour beneath the text.
 */
package com.talvobex.speaking.biz.home.sense

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One tab of a tab row (the root of ItemHomeTabBinding's item_home_tab): its title, bold with a short
 * rounded bar under it while the tab is selected.
 */
class TabIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // Set after the superclass constructor, so these 8 dp replace any padding from attrs or
        // style; e.g. 24px at density 3.
        val pad = (8 * density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // A null typeface gives the default family in that style, replacing any custom one.
        setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isSelected) return
        val barWidth = 16 * density
        val barHeight = 3 * density
        // Centred: at density 3 a 120px-wide tab gets a 48px bar from 36 to 84.
        val left = (width - barWidth) / 2
        indicatorPaint.color = currentTextColor
        canvas.drawRoundRect(left, height - barHeight, left + barWidth, height.toFloat(),
            barHeight / 2, barHeight / 2, indicatorPaint)
    }
}
