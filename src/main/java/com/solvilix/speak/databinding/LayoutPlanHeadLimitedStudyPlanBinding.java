/*
 * Inflates the limited study plan header layout and holds its ConstraintLayout root plus six
 * children found by id: the date, tips and title text views, the llTips LinearLayout, and two
 * images, logo and status. containerLimitedStudyPlan is not looked up; it is the root itself, so
 * it and getRoot return the same view. bind builds the holder once every lookup succeeds, or
 * throws a NullPointerException naming the first missing id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPlanHeadLimitedStudyPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLimitedStudyPlan;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatImageView status;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView title;

  private LayoutPlanHeadLimitedStudyPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLimitedStudyPlan, @NonNull TextView date,
      @NonNull LinearLayout llTips, @NonNull AppCompatImageView logo,
      @NonNull AppCompatImageView status, @NonNull TextView tips, @NonNull TextView title) {
    this.rootView = rootView;
    this.containerLimitedStudyPlan = containerLimitedStudyPlan;
    this.date = date;
    this.llTips = llTips;
    this.logo = logo;
    this.status = status;
    this.tips = tips;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlanHeadLimitedStudyPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlanHeadLimitedStudyPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params. Passing false keeps the root unattached, so
    // addView below is the one place it joins the parent, and the parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_plan_head_limited_study_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlanHeadLimitedStudyPlanBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Each lookup sets id first, so on a break id names the absent view. If date is missing, id is
    // R.id.date and no later lookup runs.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child is present.
      ConstraintLayout containerLimitedStudyPlan = (ConstraintLayout) rootView;

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.status;
      AppCompatImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast a second time here, and both fields end up holding the same object.
      return new LayoutPlanHeadLimitedStudyPlanBinding((ConstraintLayout) rootView,
          containerLimitedStudyPlan, date, llTips, logo, status, tips, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
