/*
 * Holds typed references to five views inside the LayoutIds.cview_view_indicator layout: two
 * LinearLayouts, two TextViews and an ImageView under a FrameLayout root. Inflation goes through
 * the two inflate overloads into bind, which searches the root's descendants for each id in turn.
 * bind either returns a binding with all five set or throws a NullPointerException naming the
 * first id that was absent. The binding keeps no state beyond these final references.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class CviewViewIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutIndicatorLoading;

  @NonNull
  public final TextView tvLoadingHint;

  @NonNull
  public final LinearLayout viewIndicatorFailure;

  @NonNull
  public final ImageView viewIndicatorLoading;

  @NonNull
  public final TextView viewIndicatorText;

  private CviewViewIndicatorBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutIndicatorLoading, @NonNull TextView tvLoadingHint,
      @NonNull LinearLayout viewIndicatorFailure, @NonNull ImageView viewIndicatorLoading,
      @NonNull TextView viewIndicatorText) {
    this.rootView = rootView;
    this.layoutIndicatorLoading = layoutIndicatorLoading;
    this.tvLoadingHint = tvLoadingHint;
    this.viewIndicatorFailure = viewIndicatorFailure;
    this.viewIndicatorLoading = viewIndicatorLoading;
    this.viewIndicatorText = viewIndicatorText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CviewViewIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CviewViewIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params, and the view is attached by addView
    // afterwards. If attachToParent is true and parent is null, the code fails at that call.
    View root = inflater.inflate(LayoutIds.cview_view_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CviewViewIndicatorBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // The five lookups run in a fixed order. For example, if view_indicator_failure and
    // view_indicator_text are both missing, the break happens at the third lookup and only
    // view_indicator_failure is reported.
    missingId: {
      id = ViewIds.layout_indicator_loading;
      LinearLayout layoutIndicatorLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutIndicatorLoading == null) {
        break missingId;
      }

      id = ViewIds.tv_loading_hint;
      TextView tvLoadingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingHint == null) {
        break missingId;
      }

      id = ViewIds.view_indicator_failure;
      LinearLayout viewIndicatorFailure = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicatorFailure == null) {
        break missingId;
      }

      id = ViewIds.view_indicator_loading;
      ImageView viewIndicatorLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicatorLoading == null) {
        break missingId;
      }

      id = ViewIds.view_indicator_text;
      TextView viewIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicatorText == null) {
        break missingId;
      }

      // The root must be a FrameLayout; this cast runs only after all five lookups succeed.
      return new CviewViewIndicatorBinding((FrameLayout) rootView, layoutIndicatorLoading,
          tvLoadingHint, viewIndicatorFailure, viewIndicatorLoading, viewIndicatorText);
    }
    // id still holds the value set just before the failed lookup, so the message names that view
    // rather than the last id in the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
