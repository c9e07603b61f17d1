/*
 * Binds the restart dialog layout for a simulation review, a FrameLayout root holding a negative
 * and a positive text. inflate produces the tree, and bind looks up both texts by id, building the
 * binding only when both exist and otherwise throwing, naming the first one missing.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class DialogSimulationReviewRestartBinding implements ViewBinding {
  /**
   * The FrameLayout that getRoot() returns; both texts are found below it, not at the root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView negative;

  @NonNull
  public final TextView positive;

  /**
   * Private; bind calls it only after both lookups have succeeded.
   */
  private DialogSimulationReviewRestartBinding(@NonNull FrameLayout rootView,
      @NonNull TextView negative, @NonNull TextView positive) {
    this.rootView = rootView;
    this.negative = negative;
    this.positive = positive;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimulationReviewRestartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimulationReviewRestartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to parent only when attachToParent is true, which therefore
    // requires a non-null parent.
    View root = inflater.inflate(LayoutIds.dialog_simulation_review_restart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimulationReviewRestartBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.negative;
      // A view with this id that is not a TextView throws ClassCastException rather than the
      // missing-view error.
      TextView negative = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = ViewIds.positive;
      TextView positive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // The FrameLayout cast comes after both lookups, so a missing text is reported first.
      return new DialogSimulationReviewRestartBinding((FrameLayout) rootView, negative, positive);
    }
    // If negative is present but positive is absent, id is positive and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
