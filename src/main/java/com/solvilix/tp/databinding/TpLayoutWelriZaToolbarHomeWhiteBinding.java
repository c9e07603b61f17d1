/*
 * Wraps the included white toolbar's FrameLayout root, with no child lookups and no inflate
 * method.
 */
package com.solvilix.tp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds tp_layout_welri_za_toolbar_home_white, the white toolbar of the download screen, included by its host layout; the host binds it through bind and
 * reads none of its children, so only the root is held.
 */
public final class TpLayoutWelriZaToolbarHomeWhiteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TpLayoutWelriZaToolbarHomeWhiteBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpLayoutWelriZaToolbarHomeWhiteBinding bind(@NonNull View rootView) {
    // Only casts the root; nothing inside it is checked, so a root that is not a FrameLayout
    // throws ClassCastException here.
    return new TpLayoutWelriZaToolbarHomeWhiteBinding((FrameLayout) rootView);
  }
}
