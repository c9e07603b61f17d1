/*
 * Builds a top-to-bottom two-stop gradient drawable with rounded corners for a button.
 */
package background

import android.graphics.drawable.GradientDrawable

/**
 * The cool (right, "understood") button's background of the paragraph pages: a rounded rectangle of
 * radius px filled from startColor at the top to endColor at the bottom (one colour when no end is
 * given).
 */
class CoolGradientBackground(radius: Int, startColor: Int, endColor: Int = startColor) :
    GradientDrawable(Orientation.TOP_BOTTOM, intArrayOf(startColor, endColor)) {
    init {
        // GradientDrawable takes the corner radius as a float in pixels, so radius 12 gives 12f on
        // all four corners. It is set after the superclass constructor has set the colours.
        cornerRadius = radius.toFloat()
    }
}
