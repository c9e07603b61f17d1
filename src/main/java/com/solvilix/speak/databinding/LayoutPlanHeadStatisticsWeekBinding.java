/*
 * Inflates the weekly statistics header layout and holds its ConstraintLayout root plus five
 * children found by id: the ivLogo image, the llTips LinearLayout, and the tips, tvWeekStudyDays
 * and tvWeekStudyMinutes text views. clRoot is the root itself rather than a looked-up child, so
 * it and getRoot refer to the same view. bind constructs the holder only when all five lookups
 * succeed; otherwise it throws a NullPointerException naming the first absent id.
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

public final class LayoutPlanHeadStatisticsWeekBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView tvWeekStudyDays;

  @NonNull
  public final TextView tvWeekStudyMinutes;

  private LayoutPlanHeadStatisticsWeekBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull AppCompatImageView ivLogo,
      @NonNull LinearLayout llTips, @NonNull TextView tips, @NonNull TextView tvWeekStudyDays,
      @NonNull TextView tvWeekStudyMinutes) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivLogo = ivLogo;
    this.llTips = llTips;
    this.tips = tips;
    this.tvWeekStudyDays = tvWeekStudyDays;
    this.tvWeekStudyMinutes = tvWeekStudyMinutes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlanHeadStatisticsWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlanHeadStatisticsWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by addView below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_plan_head_statistics_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlanHeadStatisticsWeekBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Each step assigns id before searching. If tips and tv_week_study_days are both missing, the
    // break fires at tips and the message names it.
    missingId: {
      // This cast comes before the lookups, so a root of another type throws ClassCastException
      // before any id is checked.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tv_week_study_days;
      TextView tvWeekStudyDays = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekStudyDays == null) {
        break missingId;
      }

      id = R.id.tv_week_study_minutes;
      TextView tvWeekStudyMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekStudyMinutes == null) {
        break missingId;
      }

      return new LayoutPlanHeadStatisticsWeekBinding((ConstraintLayout) rootView, clRoot, ivLogo,
          llTips, tips, tvWeekStudyDays, tvWeekStudyMinutes);
    }
    // getResourceName turns the saved id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
