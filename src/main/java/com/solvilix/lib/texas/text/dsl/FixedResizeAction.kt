/*
 * Resizes to the width and height fixed at construction, ignoring the ascent and descent it is
 * passed.
 */
package com.solvilix.lib.texas.text.dsl

import textrender.Resizable

internal class FixedResizeAction(
    private val width: Float,
    private val height: Float
) : Function3<Resizable, Float, Float, Unit> {
    override fun invoke(resizable: Resizable, ascent: Float, descent: Float) {
        resizable.resize(width, height)
    }
}
