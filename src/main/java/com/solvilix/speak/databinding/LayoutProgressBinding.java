/*
 * Holds typed references to the views of the progress layout, whose root is an IndicatorWrapper.
 * The inflate overloads build the view tree and pass it to bind. bind calls b_2.a with the root
 * and each required id and casts the result. It constructs the binding only if no call returns
 * null; otherwise it throws a NullPointerException naming that id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.home.thiz.cview.LineChartView;

import g2.a_2;
import g2.b_2;

public final class LayoutProgressBinding implements a_2 {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final ScrollView container;

  @NonNull
  public final LinearLayout containerNoProgress;

  @NonNull
  public final ImageView imageBadge;

  /**
   * Not looked up: bind casts the root to fill this field, so it is the same object as rootView.
   */
  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final LineChartView lineChart;

  @NonNull
  public final TextView point;

  @NonNull
  public final TextView sentenceCount;

  private LayoutProgressBinding(@NonNull IndicatorWrapper rootView, @NonNull ScrollView container,
      @NonNull LinearLayout containerNoProgress, @NonNull ImageView imageBadge,
      @NonNull IndicatorWrapper indicatorWrapper, @NonNull LineChartView lineChart,
      @NonNull TextView point, @NonNull TextView sentenceCount) {
    this.rootView = rootView;
    this.container = container;
    this.containerNoProgress = containerNoProgress;
    this.imageBadge = imageBadge;
    this.indicatorWrapper = indicatorWrapper;
    this.lineChart = lineChart;
    this.point = point;
    this.sentenceCount = sentenceCount;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout params; addView below attaches the
    // root and throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // id is set before each call and kept on a break, so the message names the first id that came
    // back null; a layout lacking both image_badge and point reports image_badge.
    missingId: {
      id = R.id.container;
      ScrollView container = (ScrollView) b_2.a(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_no_progress;
      LinearLayout containerNoProgress = (LinearLayout) b_2.a(rootView, id);
      if (containerNoProgress == null) {
        break missingId;
      }

      id = R.id.image_badge;
      ImageView imageBadge = (ImageView) b_2.a(rootView, id);
      if (imageBadge == null) {
        break missingId;
      }

      // A cast, not a lookup: a root of any other class throws ClassCastException instead of the
      // missing-id error.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = R.id.line_chart;
      LineChartView lineChart = (LineChartView) b_2.a(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.point;
      TextView point = (TextView) b_2.a(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.sentence_count;
      TextView sentenceCount = (TextView) b_2.a(rootView, id);
      if (sentenceCount == null) {
        break missingId;
      }

      return new LayoutProgressBinding((IndicatorWrapper) rootView, container, containerNoProgress,
          imageBadge, indicatorWrapper, lineChart, point, sentenceCount);
    }
    // getResourceName yields package:id/name for the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
