/*
 * Converts dp to pixels using the system display density.
 */
package dimens

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Sizes in pixels for the screen's density, for code that has no Context at hand (the chat
 * screen's card spacing).
 */
object Dimens {
    /**
     * Rounds to the nearest pixel, halves up, so 5dp at a density of 1.5 gives 8px.
     */
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
