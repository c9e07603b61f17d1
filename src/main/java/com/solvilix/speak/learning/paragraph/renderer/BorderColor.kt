/*
 * Gives a BorderLayout a rounded, stroke-only frame by replacing its whole background drawable.
 */
package com.solvilix.speak.learning.paragraph.renderer

import android.graphics.drawable.GradientDrawable
import com.solvilix.biz.wg.base.uicomponents.border.BorderLayout

/**
 * The option row's frame colour: the BorderLayout's look is its background, so the colour is drawn
 * as a rounded 1.5dp frame round the row.
 */
fun BorderLayout.setBorderColor(color: Int) {
    val density = resources.displayMetrics.density
    background = GradientDrawable().apply {
        cornerRadius = 12 * density
        // Scaled by density: 1.5dp is 4px at density 3 (4.5 truncated), and on low densities the
        // width never drops below 1px.
        setStroke((1.5f * density).toInt().coerceAtLeast(1), color)
    }
}
