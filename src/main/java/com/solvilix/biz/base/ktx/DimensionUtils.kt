/*
 * Thin wrappers over ContextCompat and TypedValue, for resources and for dp conversion.
 */
package com.solvilix.biz.base.ktx

import android.content.Context
import android.util.TypedValue

/** dp to pixels; a resource colour or drawable. */
object DimensionUtils {
    fun getColor(context: Context, colorRes: Int): Int = androidx.core.content.ContextCompat.getColor(context, colorRes)

    /**
     * Returns null when no drawable is found; getDrawableCompat below throws instead, through !!.
     */
    fun getDrawable(context: Context, drawableRes: Int): android.graphics.drawable.Drawable? =
        androidx.core.content.ContextCompat.getDrawable(context, drawableRes)

    /**
     * The float pixel value is truncated by toInt: 1.5dp at a density of 2.625 is 3.9375px, which
     * is returned as 3.
     */
    fun dp(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}

/** A resource drawable; the resource must exist. */
fun getDrawableCompat(context: Context, drawableRes: Int): android.graphics.drawable.Drawable =
    androidx.core.content.ContextCompat.getDrawable(context, drawableRes)!!
