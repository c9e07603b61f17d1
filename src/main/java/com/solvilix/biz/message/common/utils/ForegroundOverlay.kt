/*
 * Dims an activity by setting a ColorDrawable foreground on a chosen view; attachTo must run
 * first, otherwise show and clear do nothing.
 */
package com.solvilix.biz.message.common.utils

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View

/**
 * Covers an activity's content (or its whole decor view) with a foreground color.
 */
class ForegroundOverlay(
  private val color: Int = 0x80000000.toInt(),
  private val useDecorView: Boolean = false,
) {
  private var overlayView: View? = null

  /**
   * Without the decor option it targets the content frame's parent, which stays null if that frame
   * is absent.
   */
  fun attachTo(activity: Activity) {
    overlayView = if (useDecorView) {
      activity.window.decorView
    } else {
      (activity.findViewById<View>(android.R.id.content)?.parent as? View)
    }
  }

  fun showForeground() {
    overlayView?.foreground = ColorDrawable(color)
  }

  fun clearForeground() {
    overlayView?.foreground = null
  }
}
