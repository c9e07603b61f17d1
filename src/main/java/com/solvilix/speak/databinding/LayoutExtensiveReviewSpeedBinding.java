/*
 * Binds the layout_extensive_review_speed layout, whose ConstraintLayout root also serves as the
 * speed container, to typed fields. These are a back ImageView and six TextViews numbered 1 to 6.
 * Both inflate overloads pass the inflated root to bind. bind casts the root first, then looks up
 * the seven children in order and builds the binding only if none is missing. Otherwise it throws
 * a NullPointerException naming the first absent id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutExtensiveReviewSpeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so changes through either reference affect the same view.
   */
  @NonNull
  public final ConstraintLayout containerSpeed;

  @NonNull
  public final ImageView ivSpeedBack;

  @NonNull
  public final TextView tvSpeed1;

  @NonNull
  public final TextView tvSpeed2;

  @NonNull
  public final TextView tvSpeed3;

  @NonNull
  public final TextView tvSpeed4;

  @NonNull
  public final TextView tvSpeed5;

  @NonNull
  public final TextView tvSpeed6;

  private LayoutExtensiveReviewSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerSpeed, @NonNull ImageView ivSpeedBack,
      @NonNull TextView tvSpeed1, @NonNull TextView tvSpeed2, @NonNull TextView tvSpeed3,
      @NonNull TextView tvSpeed4, @NonNull TextView tvSpeed5, @NonNull TextView tvSpeed6) {
    this.rootView = rootView;
    this.containerSpeed = containerSpeed;
    this.ivSpeedBack = ivSpeedBack;
    this.tvSpeed1 = tvSpeed1;
    this.tvSpeed2 = tvSpeed2;
    this.tvSpeed3 = tvSpeed3;
    this.tvSpeed4 = tvSpeed4;
    this.tvSpeed5 = tvSpeed5;
    this.tvSpeed6 = tvSpeed6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveReviewSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is unattached and carries no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtensiveReviewSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the layout root; attachment happens below only if
    // requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_extensive_review_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtensiveReviewSpeedBinding bind(@NonNull View rootView) {
    // Assigned only from the first lookup on, so no id is reported for the container, which needs
    // no lookup.
    int id;
    // The root cast runs before any id check. A root that is not a ConstraintLayout therefore
    // throws ClassCastException even when all children exist.
    missingId: {
      // The root view itself is the speed container.
      ConstraintLayout containerSpeed = (ConstraintLayout) rootView;

      id = R.id.iv_speed_back;
      ImageView ivSpeedBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeedBack == null) {
        break missingId;
      }

      // The six speed TextViews are checked in ascending order. If tv_speed_3 and tv_speed_5 are
      // both missing, the message names tv_speed_3 and tv_speed_4 onward are never searched.
      id = R.id.tv_speed_1;
      TextView tvSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed1 == null) {
        break missingId;
      }

      id = R.id.tv_speed_2;
      TextView tvSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed2 == null) {
        break missingId;
      }

      id = R.id.tv_speed_3;
      TextView tvSpeed3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed3 == null) {
        break missingId;
      }

      id = R.id.tv_speed_4;
      TextView tvSpeed4 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed4 == null) {
        break missingId;
      }

      id = R.id.tv_speed_5;
      TextView tvSpeed5 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed5 == null) {
        break missingId;
      }

      id = R.id.tv_speed_6;
      TextView tvSpeed6 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed6 == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root and as containerSpeed, so getRoot and
      // containerSpeed return the same view.
      return new LayoutExtensiveReviewSpeedBinding((ConstraintLayout) rootView, containerSpeed,
          ivSpeedBack, tvSpeed1, tvSpeed2, tvSpeed3, tvSpeed4, tvSpeed5, tvSpeed6);
    }
    // Reached only through a break, when id holds the last id assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
