/*
 * Font helpers for TextView. One fakes bold through the paint. The others remove font padding and
 * set a typeface fetched from TypefaceCache by font file name.
 */
package com.solvilix.tp.base.ktx

import android.widget.TextView
import com.solvilix.biz.common.utils.TypefaceCache

/**
 * Sugar code.
 * TextView ext.
 */
fun TextView.setBold() {
    paint.isFakeBoldText = true
}

fun TextView.setMediumFont() {
    includeFontPadding = false
    typeface = TypefaceCache.getTypeface(context, "NotoSansHans-Medium.otf")
}

fun TextView.setRegularFont() {
    includeFontPadding = false
    typeface = TypefaceCache.getTypeface(context, "NotoSansHans-Regular.otf")
}
