/*
 * Binds the simulation review end panel through its root only, so bind is a bare cast with no
 * missing-view error. inflate inflates without attaching, attaches to parent only when asked, and
 * binds the panel it just created; the binding keeps no state beyond that root.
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
 * The layout_ai_speak_simulation_review_end layout, which ActivitySelvoDexSimulationReviewBinding includes as its end panel; no file reads a view inside it,
 * so this binding holds only its root.
 */
public final class LayoutSelvoDexSimulationReviewEndBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutSelvoDexSimulationReviewEndBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelvoDexSimulationReviewEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes the inflater return this panel's root, which bind casts, rather than
    // parent.
    View root = inflater.inflate(LayoutIds.layout_ai_speak_simulation_review_end, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelvoDexSimulationReviewEndBinding bind(@NonNull View rootView) {
    // Only a FrameLayout root passes; a root of another type throws ClassCastException, and no
    // children are checked.
    return new LayoutSelvoDexSimulationReviewEndBinding((FrameLayout) rootView);
  }
}
