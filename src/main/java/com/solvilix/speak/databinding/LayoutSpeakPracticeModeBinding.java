/*
 * Exposes an included layout's root as a ViewBinding: bind is the only entry, and getRoot returns
 * the view bind received.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds layout_speak_practice_mode, the speak practice title bar's mode switch, included by its host layout; the host binds it through bind and
 * reads none of its children, so only the root is held.
 */
public final class LayoutSpeakPracticeModeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutSpeakPracticeModeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpeakPracticeModeBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the view is not a FrameLayout; with no children looked up,
    // bind cannot fail on a missing ID.
    return new LayoutSpeakPracticeModeBinding((FrameLayout) rootView);
  }
}
