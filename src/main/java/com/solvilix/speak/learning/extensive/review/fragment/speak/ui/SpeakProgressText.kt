/*
 * Shows a count as "done/total", or only the count while total is 0. current keeps the last value
 * shown, so total changes and count-ups start from it.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The speak page's progress count beside its bar ("done/total"): set at once, or counted up to
 * a new value with the bar's group animation.
 */
class SpeakProgressText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var total: Int = 0
        set(value) {
            field = value
            // Re-renders the last count against the new total.
            updateProgress(current)
        }

    private var current = 0

    fun updateProgress(progress: Int) {
        current = progress
        text = if (total > 0) "$progress/$total" else "$progress"
    }

    /** Counts the text up from its value to progress. */
    fun createTextAnimator(progress: Int): Animator {
        // Starts from current and is not started here. Going from 3 to 5 over 300 ms shows 3, then
        // 4, then 5 against the same total.
        return ValueAnimator.ofInt(current, progress).apply {
            duration = 300
            addUpdateListener { updateProgress(it.animatedValue as Int) }
        }
    }
}
