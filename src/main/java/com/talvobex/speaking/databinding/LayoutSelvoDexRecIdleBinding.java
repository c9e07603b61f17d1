/*
 * Binds the idle recording panel through its FrameLayout root alone, so bind never searches
 * children and has no missing-id case. inflate builds the panel, attaches it to parent only on
 * request, and binds the panel root.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res2.LayoutIds;

/**
 * The layout_ai_speak_rec_idle layout, which the explain and simulation review screens' bindings includes as its idle recording panel; no file reads a view inside it,
 * so this binding holds only its root.
 */
public final class LayoutSelvoDexRecIdleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutSelvoDexRecIdleBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelvoDexRecIdleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call yields the panel root, not parent; parent only supplies layout
    // params.
    View root = inflater.inflate(LayoutIds.layout_ai_speak_rec_idle, parent, false);
    if (attachToParent) {
      // With a null parent this line throws once attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelvoDexRecIdleBinding bind(@NonNull View rootView) {
    // A root of any type other than FrameLayout throws ClassCastException; null slips through the
    // cast.
    return new LayoutSelvoDexRecIdleBinding((FrameLayout) rootView);
  }
}
