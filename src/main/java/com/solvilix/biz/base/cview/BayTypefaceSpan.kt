/*
 * The family name passed to TypefaceSpan is not what draws the text. Both overrides set the given
 * Typeface, so measuring and drawing use the same face and the measured widths match the drawn
 * text.
 */
package com.solvilix.biz.base.cview

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * A TypefaceSpan that draws with a loaded Typeface (an asset font) on every API level.
 */
class BayTypefaceSpan(family: String, private val typeface: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        ds.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
