/*
 * Context extensions over ContextCompat, PrefStore, StorageUtils and AlertDialog, plus a typeface
 * loader. loadTypeface keeps a cache of weak references keyed by font file name, and the span
 * helpers and TextView font setters read through it. runOnce builds on the boolean pref helpers
 * and uses its key as a persisted flag.
 */
package com.solvilix.biz.base.ktx

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.solvilix.biz.base.cview.BayTypefaceSpan
import com.solvilix.biz.common.utils.StorageUtils
import java.lang.ref.WeakReference
import prefs.PrefStore
import screen.ScreenUtils
import androidx.appcompat.app.AlertDialog

/* Color */
fun Context.getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)

/* Dimens */
fun Context.dpToPx(dp: Float): Int = ScreenUtils.dpToPx(this, dp)

/* Drawable */
fun Context.getDrawable(@DrawableRes resId: Int): Drawable =
    requireNotNull(ContextCompat.getDrawable(this, resId))

/* Font */
private val typefaceCache = mutableMapOf<String, WeakReference<Typeface>>()

/**
 * Returns the cached Typeface while it is still reachable; otherwise it reads the font from assets
 * under tp_base/fonts and caches it again, so a collected entry is simply reloaded.
 */
fun Context.loadTypeface(font: String): Typeface {
    val cached = typefaceCache[font]?.get()
    if (cached != null) {
        return cached
    }
    val typeface = Typeface.createFromAsset(assets, "tp_base/fonts/" + font)
    typefaceCache[font] = WeakReference(typeface)
    return typeface
}

fun Context.getMediumTypefaceSpan() = BayTypefaceSpan("", loadTypeface("NotoSansHans-Medium.otf"))

fun Context.getRegularTypefaceSpan() = BayTypefaceSpan("", loadTypeface("NotoSansHans-Regular.otf"))

/* Pref */
fun Context.getBooleanPref(key: String) = PrefStore.getBoolean(this, key, false)

/**
 * A missing key reads as an empty string, the way getBooleanPref reads one as false.
 */
fun Context.getStringPref(key: String): String = PrefStore.getString(this, key, "")

fun Context.putBooleanPref(key: String, value: Boolean) = PrefStore.putBoolean(this, key, value)

fun Context.putStringPref(key: String, value: String) = PrefStore.putString(this, key, value)

/* Storage */
fun Context.getBizStoragePath(bizName: String): String =
    "${StorageUtils.getPublicSubDir(1, "tp")}/$bizName"

/**
 * Both path helpers append bizName to a "tp" public subdirectory from StorageUtils and differ only
 * in the first argument.
 */
fun Context.getBizCachePath(bizName: String): String =
    "${StorageUtils.getPublicSubDir(8, "tp")}/$bizName"

/* Dialog */
fun Context.showConfirmDialog(
    title: String = "",
    content: String = "",
    negativeText: String = "取消",
    positiveText: String = "确定",
    isCancelable: Boolean = false,
    negativeListener: (() -> Unit)? = null,
    positiveListener: (() -> Unit)? = null
) {
    // Because isCancelable defaults to false, back presses and outside taps do not close the
    // dialog, and each button runs its optional listener.
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(content)
        .setNegativeButton(negativeText) { _, _ -> negativeListener?.invoke() }
        .setPositiveButton(positiveText) { _, _ -> positiveListener?.invoke() }
        .setCancelable(isCancelable)
        .create()
        .show()
}

/* Misc */
fun Context.runOnce(key: String, func: () -> Unit) {
    // The flag is written before func runs, so func will not run on a later call even if it
    // throws.
    if (!getBooleanPref(key)) {
        putBooleanPref(key, true)
        func()
    }
}
