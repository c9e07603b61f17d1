/*
 * onDraw paints the full rounded track, then a fill whose width is the progress fraction of the
 * view's width. setTargetDay stores the count and shows it at once. startProgressAnimation
 * animates from 0 to that stored count over 800 ms, so setTargetDay has to be called first or the
 * bar animates to empty.
 */
package com.solvilix.speak.learning.paragraph.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The paragraph finish screen's progress toward the 100-times goal: a track with the part reached
 * (the finished count, at most 100) filled; startProgressAnimation fills it from empty.
 */
class LearnProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE5F7F2.toInt() }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF28BEA0.toInt() }
    private var targetDay = 0
    var progress = 0f
        private set

    fun setTargetDay(day: Int) {
        // Clamped to 0..GOAL: 37 gives progress 0.37 and 150 gives 1.0.
        targetDay = day.coerceIn(0, GOAL)
        progress = targetDay.toFloat() / GOAL
        invalidate()
    }

    fun startProgressAnimation() {
        val end = targetDay.toFloat() / GOAL
        // Always starts from 0, even when progress already shows the target.
        ValueAnimator.ofFloat(0f, end).apply {
            duration = 800
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, trackPaint)
        // Uses the same corner radius as the track so the fill's left end lines up with it; at
        // progress 0 the width is 0 and nothing shows.
        canvas.drawRoundRect(0f, 0f, width * progress, height.toFloat(), radius, radius, fillPaint)
    }

    companion object {
        const val GOAL = 100
    }
}
