/*
 * Keeps one success and one failure handler. A later onSuccess or onFailure replaces the earlier
 * one, and each stays null until set.
 */
package com.solvilix.biz.web.handler.shortcut

import android.graphics.Bitmap

/** The icon load's outcome handlers, set with onSuccess { } and onFailure { }. */
class IconCallbacks {
    var successListener: ((Bitmap) -> Unit)? = null
    var failureListener: (() -> Unit)? = null

    fun onSuccess(listener: (Bitmap) -> Unit) {
        successListener = listener
    }

    fun onFailure(listener: () -> Unit) {
        failureListener = listener
    }
}
