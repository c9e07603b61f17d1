/*
 * Turns the plan statistics layout into a binding with typed, non-null references: a LinearLayout
 * root and four TextViews. Both inflate overloads end in bind, which can also wrap a root inflated
 * elsewhere. bind finds every required child first and throws a NullPointerException naming the
 * first missing id, so a returned binding never holds a null field.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPlanStatisticsInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for a child.
   */
  @NonNull
  public final LinearLayout llStatisticsInfo;

  @NonNull
  public final TextView tvTodayCount;

  @NonNull
  public final TextView tvTodayMinute;

  @NonNull
  public final TextView tvTotalCount;

  @NonNull
  public final TextView tvTotalMinute;

  private LayoutPlanStatisticsInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llStatisticsInfo, @NonNull TextView tvTodayCount,
      @NonNull TextView tvTodayMinute, @NonNull TextView tvTotalCount,
      @NonNull TextView tvTotalMinute) {
    this.rootView = rootView;
    this.llStatisticsInfo = llStatisticsInfo;
    this.tvTodayCount = tvTodayCount;
    this.tvTodayMinute = tvTodayMinute;
    this.tvTotalCount = tvTotalCount;
    this.tvTotalMinute = tvTotalMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlanStatisticsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlanStatisticsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only supplies layout params; addView below attaches the
    // root, and it throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.layout_plan_statistics_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlanStatisticsInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out with id still set, so the first absent view in this order is
    // the one reported; if tv_today_minute is missing, tv_total_count and tv_total_minute are
    // never searched.
    missingId: {
      LinearLayout llStatisticsInfo = (LinearLayout) rootView;

      id = R.id.tv_today_count;
      TextView tvTodayCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTodayCount == null) {
        break missingId;
      }

      id = R.id.tv_today_minute;
      TextView tvTodayMinute = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTodayMinute == null) {
        break missingId;
      }

      id = R.id.tv_total_count;
      TextView tvTotalCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      id = R.id.tv_total_minute;
      TextView tvTotalMinute = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMinute == null) {
        break missingId;
      }

      return new LayoutPlanStatisticsInfoBinding((LinearLayout) rootView, llStatisticsInfo,
          tvTodayCount, tvTodayMinute, tvTotalCount, tvTotalMinute);
    }
    // Reached only by a break; getResourceName turns id into a package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
