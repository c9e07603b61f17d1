/*
 * getSize reports the word's measured width and leaves the font metrics alone, so the line keeps
 * the paint's height. draw fills that width from the line's top to its bottom.
 */
package text.segment

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Marks a word inside a sentence: the text drawn in white on a rounded background of bgColor,
 * framed in strokeColor when one is given (0 for none).
 */
class HighlightSpan @JvmOverloads constructor(
    private val bgColor: Int,
    private val strokeColor: Int = 0
) : ReplacementSpan() {

    /**
     * Reused on every draw, so drawing allocates nothing.
     */
    private val rect = RectF()

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return paint.measureText(text, start, end).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val width = paint.measureText(text, start, end)
        // A quarter of the line height: a 40 px line gets 10 px corners.
        val radius = (bottom - top) / 4f
        rect.set(x, top.toFloat(), x + width, bottom.toFloat())
        val color = paint.color
        val style = paint.style
        paint.style = Paint.Style.FILL
        paint.color = bgColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        if (strokeColor != 0) {
            paint.style = Paint.Style.STROKE
            paint.color = strokeColor
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
        // The style is put back before the text is drawn; the text itself is always white, and the
        // paint's color is restored afterwards because the same paint draws the rest of the line.
        paint.style = style
        paint.color = android.graphics.Color.WHITE
        canvas.drawText(text ?: "", start, end, x, y.toFloat(), paint)
        paint.color = color
    }
}
