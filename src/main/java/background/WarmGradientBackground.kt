/*
 * Builds a left-to-right two-stop gradient drawable with rounded corners for a button.
 */
package background

import android.graphics.drawable.GradientDrawable

/**
 * The warm (left, "not understood") button's background of the paragraph pages: a rounded rectangle
 * of radius px filled from startColor on the left to endColor on the right (one colour when no end is
 * given).
 */
class WarmGradientBackground(radius: Int, startColor: Int, endColor: Int = startColor) :
    GradientDrawable(Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor)) {
    init {
        // GradientDrawable takes the corner radius as a float in pixels, so radius 12 gives 12f on
        // all four corners. It is set after the superclass constructor has set the colours.
        cornerRadius = radius.toFloat()
    }
}
