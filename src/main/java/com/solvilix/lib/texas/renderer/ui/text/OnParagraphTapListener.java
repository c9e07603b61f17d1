/*
 * Callback that receives an integer touch point and reports whether it handled the tap.
 */
package com.solvilix.lib.texas.renderer.ui.text;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface OnParagraphTapListener {
  boolean onTap(TouchPoint point);

  class TouchPoint {
    /**
     * touch x
     */
    int x;
    /**
     * touch y
     */
    int y;
  }
}
