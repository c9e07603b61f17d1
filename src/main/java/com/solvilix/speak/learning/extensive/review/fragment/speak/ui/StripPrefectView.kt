/*
 * Holds a copied list of points and one shared fraction, abs, that runs from 0 to 1. Each onDraw
 * places every point on its straight line from start to end, using that point's own staggered
 * share of the fraction. setPath installs the points and rewinds abs, setAbs advances abs, and
 * reset clears everything; all three redraw.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The overlay of the speak page's "prefect" animation: points fly from an anchor (the scored
 * card's button) to their steps on the progress bar. setAbs moves them by the animation's
 * fraction; each point starts a little after the one before.
 */
class StripPrefectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** One flying point, in this view's own coordinates; isPrefect marks a group's last step. */
    data class StnPrefectPoint(
        val startX: Int,
        val startY: Int,
        val endX: Float,
        val endY: Float,
        val isPrefect: Boolean,
        val score: Int
    )

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var path: List<StnPrefectPoint> = emptyList()
    private var abs = 0f

    fun setPath(points: List<StnPrefectPoint>) {
        // Copied, so later changes to the caller's list do not move the drawn points.
        path = ArrayList(points)
        abs = 0f
        invalidate()
    }

    fun setAbs(fraction: Float) {
        abs = fraction
        invalidate()
    }

    fun reset() {
        path = emptyList()
        abs = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val n = path.size
        if (n == 0) return
        path.forEachIndexed { i, p ->
            // Point i leaves at i/(2n) of the run and arrives at the end.
            val delay = i / (2f * n)
            // With 4 points, point 2 waits until abs reaches 0.25 and is a third of the way at abs
            // 0.5. Every point reaches its end at abs 1.
            val t = ((abs - delay) / (1f - delay)).coerceIn(0f, 1f)
            // A point that has not left yet is not drawn at all, rather than shown sitting at the
            // anchor.
            if (t <= 0f) return@forEachIndexed
            val x = p.startX + (p.endX - p.startX) * t
            val y = p.startY + (p.endY - p.startY) * t
            paint.color = if (p.isPrefect) 0xFFFD903D.toInt() else 0xFF17D4A1.toInt()
            // A group's last step gets a larger circle in its own colour.
            canvas.drawCircle(x, y, if (p.isPrefect) 10f else 6f, paint)
        }
    }
}
