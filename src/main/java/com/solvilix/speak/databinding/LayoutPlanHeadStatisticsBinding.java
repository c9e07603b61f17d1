/*
 * Inflates the plan statistics header layout and holds its ConstraintLayout root and one text
 * view, tvStudyReport. containerStatistics is the root itself, not a looked-up child, so the
 * holder has only one lookup that can fail. When it fails, bind throws a NullPointerException
 * naming tv_study_report.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPlanHeadStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerStatistics;

  @NonNull
  public final TextView tvStudyReport;

  private LayoutPlanHeadStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerStatistics, @NonNull TextView tvStudyReport) {
    this.rootView = rootView;
    this.containerStatistics = containerStatistics;
    this.tvStudyReport = tvStudyReport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlanHeadStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlanHeadStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. When attachToParent is true, it must be non-null
    // for addView below.
    View root = inflater.inflate(R.layout.layout_plan_head_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlanHeadStatisticsBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    ConstraintLayout containerStatistics = (ConstraintLayout) rootView;

    int id;
    // With a single lookup, any break means id is R.id.tv_study_report.
    missingId: {
      id = R.id.tv_study_report;
      TextView tvStudyReport = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyReport == null) {
        break missingId;
      }

      // containerStatistics and the root field end up as the same object.
      return new LayoutPlanHeadStatisticsBinding((ConstraintLayout) rootView, containerStatistics,
          tvStudyReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
