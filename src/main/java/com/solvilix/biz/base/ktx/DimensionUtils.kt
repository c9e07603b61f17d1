package com.solvilix.biz.base.ktx

import android.content.Context
import android.util.TypedValue

/** dp to pixels. */
object DimensionUtils {
    fun dp(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
