/*
 * Receiver-form lookups of a colour and a drawable through ContextCompat.
 */
package com.solvilix.tp.base.ktx

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** A colour of the app's resources (the receiver form of colorOf(context, resId)). */
fun Context.colorOf(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)

/**
 * The nullable type follows ContextCompat.getDrawable's own result.
 */
fun Context.drawableOf(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)
