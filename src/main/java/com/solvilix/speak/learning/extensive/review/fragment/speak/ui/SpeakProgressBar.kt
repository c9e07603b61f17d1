/*
 * Draws a rounded track with a fill whose length follows a float, shown, rather than the integer
 * progress, so the fill can rest between steps while it animates. Setting progress snaps shown at
 * once. animateProgress drives shown with a ValueAnimator, writes progress only when the run ends,
 * and then reports the reached step's x. stepX turns a step into an x inside the padding;
 * locateStep uses it for the flying points and the end callback uses it too, and onDraw scales
 * shown by the same width over max.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * The speak page's progress bar: max steps in a row, the first progress of them filled. Its
 * callers (SpeakChoreographer) animate it to a new step, find where a step sits (the strip
 * animation flies a point to it) and pulse it when a group fills.
 */
class SpeakProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE8E8EC.toInt() }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF17D4A1.toInt() }
    /**
     * Drawn fill position in steps. It can be fractional during an animation, and it is what
     * onDraw reads.
     */
    private var shown = 0f

    var max: Int = 1
        set(value) {
            // Kept at least 1 because stepX and onDraw both divide by max.
            field = value.coerceAtLeast(1)
            invalidate()
        }

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, max)
            shown = field.toFloat()
            invalidate()
        }

    /**
     * Animates the bar from its progress to abs; started unless start is false (the caller then
     * plays it in its own set). onReached gets the x of the reached step on the bar when it ends.
     */
    fun animateProgress(abs: Int, start: Boolean = true, onReached: ((Float) -> Unit)? = null): Animator {
        // Starting from shown rather than progress lets a new run continue from wherever an
        // unfinished run left the fill.
        val from = shown
        val to = abs.coerceIn(0, max)
        val animator = ValueAnimator.ofFloat(from, to.toFloat()).apply {
            duration = 400
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                shown = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                // Android also calls onAnimationEnd after cancel. A cancelled run therefore still
                // snaps progress and shown to the target and reports its x.
                override fun onAnimationEnd(animation: Animator) {
                    progress = to
                    onReached?.invoke(stepX(to))
                }
            })
        }
        if (start) {
            animator.start()
        }
        return animator
    }

    /** Where step (1-based) ends on the bar, relative to the bar: x in out[0], y in out[1]. */
    fun locateStep(step: Int, out: IntArray) {
        out[0] = stepX(step).toInt()
        out[1] = height / 2
    }

    /** A pulse of the bar, played once a group of steps is filled. */
    fun createAnimator(): Animator {
        // Not started here. scaleY swells by 30 percent and returns, scaling about the view's
        // pivot.
        return ValueAnimator.ofFloat(1f, 1.3f, 1f).apply {
            duration = 300
            addUpdateListener {
                scaleY = it.animatedValue as Float
            }
        }
    }

    private fun stepX(step: Int): Float {
        val w = (width - paddingLeft - paddingRight).toFloat()
        // For example, with width 300, padding 10 on each side and max 4, step 1 gives 10 + 280 *
        // 1 / 4 = 80. Step 0 maps to the left padding edge, and steps past max are clamped to the
        // right end.
        return paddingLeft + w * step.coerceIn(0, max) / max
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        // A radius of half the height gives the bar round ends.
        val r = (bottom - top) / 2
        canvas.drawRoundRect(left, top, right, bottom, r, r, trackPaint)
        // With left 0, right 200, shown 2.5 and max 5, the fill ends at 100.
        val end = left + (right - left) * shown / max
        // At zero the fill is skipped, so no rounded sliver is drawn.
        if (end > left) {
            canvas.drawRoundRect(left, top, end, bottom, r, r, fillPaint)
        }
    }
}
