/*
 * A text view that paints an optional tinted tag drawable to the left of its text, in space taken
 * from the left padding. Attribute parsing in `init` sets the drawable, the gap and the tint.
 * `onMeasure` grows the height so the drawable fits, and `onDraw` paints it over the normal text
 * rendering.
 */
package com.solvilix.speak.common.cview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import app.constants.R

class BayTagCustomTextView(context: Context, attr: AttributeSet) :
    AppCompatTextView(context, attr) {
    /**
     * A value of -1 means no tag resource, so nothing is drawn and the padding is not changed.
     */
    private var tagResId = -1
    private var tagPadding = 0
    private var tagColor = -1
    private var tagDrawable: Drawable? = null

    init {
        initAttributes(context, attr)

    }

    private fun initAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BayTagCustomTextView)
        // Styleable index 1 is read as a resource id, index 0 as a dimension and index 2 as a
        // colour.
        setTagRedId(typedArray.getResourceId(1, -1))
        setTagPadding(typedArray.getDimension(0, 0f).toInt())
        tagColor = typedArray.getColor(2, -1)
        typedArray.recycle()
    }

    // The tag drawable lives in the left padding, so the padding grows and shrinks with it.
    private fun setDrawable(drawable: Drawable?) {
        // The old width is removed before the new one is added, so padding never grows twice. For
        // example, base 10 plus an old width of 24 gives 34, and switching to a 16-wide drawable
        // gives 10 and then 26.
        this.tagDrawable?.let { setPadding(paddingLeft - it.intrinsicWidth, paddingTop, paddingRight, paddingBottom)  }
        tagDrawable = drawable
        drawable?.let{  setPadding(paddingLeft + it.intrinsicWidth, paddingTop, paddingRight, paddingBottom) }
    }

    private fun setTagPadding(padding: Int) {
        setPadding(paddingLeft - tagPadding, paddingTop, paddingRight, paddingBottom)
        tagPadding = padding
        setPadding(paddingLeft + tagPadding, paddingTop, paddingRight, paddingBottom)
    }

    private fun setTagRedId(resId: Int) {
        this.tagResId = resId
        if (tagResId != -1) {
            // If the resource lookup fails, the result is null, so the previous drawable's padding
            // is removed and no tag is shown.
            val drawable = try {
                ResourcesCompat.getDrawable(resources, tagResId, null)
            } catch (e: Exception) {
                null
            }
            setDrawable(drawable)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        tagDrawable?.let {
            val fontMetrics = paint.fontMetrics
            val fontHeight = fontMetrics.descent + fontMetrics.ascent
            // Ascent is negative, so with ascent -20, descent 5 and top -24, the value is -7.5 +
            // 24 = 16.5, the vertical centre of the text line.
            val baseline = fontHeight / 2 - fontMetrics.top

            // The drawable is centred on the text line, but it is clamped so it never starts above
            // the view's top edge.
            val drawableTop =
                if ((baseline + paddingTop) > (it.intrinsicHeight / 2)) ((baseline + paddingTop) - (it.intrinsicHeight / 2)).toInt() else 0
            // The right edge sits `tagPadding` before the text. The width equals
            // `intrinsicHeight`, so the bounds are square.
            val drawableLeft =
                ((paddingLeft.toFloat() - tagPadding) - (it.intrinsicHeight.toFloat())).toInt()


            val drawableRight = drawableLeft + it.intrinsicHeight
            val drawableBottom = drawableTop + it.intrinsicHeight

            it.setTint(tagColor)
            it.setBounds(drawableLeft, drawableTop, drawableRight, drawableBottom)
            it.draw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        tagDrawable?.let {
            val width = measuredWidth
            // The view is made taller only when the top padding plus the drawable height is more
            // than the measured text height.
            val height =
                if (measuredHeight < paddingTop + it.intrinsicHeight) it.intrinsicHeight + paddingTop else measuredHeight
            setMeasuredDimension(width, height)
        }

    }
}
