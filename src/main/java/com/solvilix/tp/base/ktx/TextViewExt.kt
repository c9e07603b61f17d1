package com.solvilix.tp.base.ktx

import android.widget.TextView

/**
 * Sugar code.
 * TextView ext.
 */
fun TextView.setBold() {
    // Fake bold is drawn by the paint, so the current typeface is kept.
    paint.isFakeBoldText = true
}

fun TextView.setMediumFont() {
    // Font padding is turned off before the bundled font is applied.
    includeFontPadding = false
    typeface = loadFont(context, "NotoSansHans-Medium.otf")
}

fun TextView.setRegularFont() {
    includeFontPadding = false
    typeface = loadFont(context, "NotoSansHans-Regular.otf")
}
