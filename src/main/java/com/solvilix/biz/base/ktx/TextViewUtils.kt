/*
 * Applies bundled fonts to a TextView after turning off its font padding. The Noto Sans and Oswald
 * setters share loadTypeface's cache and asset folder, the Roboto setter goes through
 * TypefaceCache, and setTextBold restyles whichever typeface is current.
 */
package com.solvilix.biz.base.ktx

import android.widget.TextView
import com.solvilix.biz.common.utils.TypefaceCache

/**
 * 设置本地化字体 Noto Sans Medium
 */
fun TextView.setNotoSansMedium() {
    // 消除字体高矮，字体垂直方向间距不一致 : include font padding
    includeFontPadding = false

    val typeface = context.loadTypeface("NotoSansHans-Medium.otf")
    setTypeface(typeface)
}

/**
 * 设置本地化字体 Noto Sans Regular
 */
fun TextView.setNotoSansRegular() {
    // 消除字体高矮，字体垂直方向间距不一致 : include font padding
    includeFontPadding = false

    val typeface = context.loadTypeface("NotoSansHans-Regular.otf")
    setTypeface(typeface)
}

/**
 * 设置本地化字体 Oswald Regular
 */
fun TextView.setOswaldRegular() {
    // 消除字体高矮，字体垂直方向间距不一致 : include font padding
    includeFontPadding = false

    val typeface = context.loadTypeface("Oswald-Regular.otf")
    setTypeface(typeface)
}

/**
 * 设置本地化字体
 */
fun TextView.setRobotoMedium() {
    // 消除字体高矮，字体垂直方向间距不一致 : include font padding
    includeFontPadding = false

    val typeface = TypefaceCache.getTypeface(context, "Roboto-Medium.otf")
    setTypeface(typeface)
}

/**
 * 文字加粗
 */
fun TextView.setTextBold() {
    // This keeps the current family and only asks for bold, so call it after any of the font
    // setters above.
    setTypeface(typeface, android.graphics.Typeface.BOLD)
}
