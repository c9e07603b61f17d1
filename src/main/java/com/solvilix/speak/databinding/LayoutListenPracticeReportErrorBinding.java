/*
 * Wraps an included layout's root as a ViewBinding: bind takes the view, and getRoot returns that
 * same instance.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds layout_listen_practice_report_error, the report-an-error page of the listen practice feedback dialog, included by its host layout; the host binds it through bind and
 * reads none of its children, so only the root is held.
 */
public final class LayoutListenPracticeReportErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutListenPracticeReportErrorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListenPracticeReportErrorBinding bind(@NonNull View rootView) {
    // Fails with ClassCastException when the view is not a FrameLayout; since no child is looked
    // up, no missing-ID error can come from here.
    return new LayoutListenPracticeReportErrorBinding((FrameLayout) rootView);
  }
}
