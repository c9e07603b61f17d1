/*
 * Resizes to a height taken from the font metrics, with a width equal to that height times ratio.
 */
package com.solvilix.lib.texas.text.dsl

import textrender.Resizable

internal class RatioResizeAction(
    private val excludeBaselineOffset: Boolean,
    private val ratio: Float
) : Function3<Resizable, Float, Float, Unit> {
    override fun invoke(resizable: Resizable, ascent: Float, descent: Float) {
        // With ascent 10 and descent 3, the height is 7 when excluding the offset and 10
        // otherwise.
        val height = if (excludeBaselineOffset) {
            ascent - descent
        } else {
            ascent
        }
        resizable.resize(height * ratio, height)
    }
}
