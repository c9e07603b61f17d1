/*
 * Reports a display image with an optional logo, which is null when absent, or reports a failure.
 */
package com.solvilix.speak.widget.utils

import android.graphics.drawable.BitmapDrawable

interface BitmapLoadCallback {
    fun onLoaded(original: BitmapDrawable, loaded: BitmapDrawable?)
    fun onFailed()
}
