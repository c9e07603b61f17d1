/*
 * Holds typed references to the views of the widget_user_learned_time_small layout: a course icon,
 * the learned-time value with its unit, and two name labels inside a RelativeLayout root. Both
 * inflate overloads end in bind. bind returns an instance only when every child id resolves, and
 * otherwise throws a NullPointerException naming the first id that failed.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetUserLearnedTimeSmallBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same object as the public rootView field below, since bind
   * passes the root for both.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivListenCourseIcon;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvListenAppName;

  @NonNull
  public final TextView tvListenLearnedTime;

  @NonNull
  public final TextView tvListenLearnedTimeUnit;

  @NonNull
  public final TextView tvListenWidgetName;

  /**
   * Only bind calls this constructor, so the root and rootView arguments are always the same view.
   */
  private WidgetUserLearnedTimeSmallBinding(@NonNull RelativeLayout root,
      @NonNull ImageView ivListenCourseIcon, @NonNull RelativeLayout rootView,
      @NonNull TextView tvListenAppName, @NonNull TextView tvListenLearnedTime,
      @NonNull TextView tvListenLearnedTimeUnit, @NonNull TextView tvListenWidgetName) {
    this.root = root;
    this.ivListenCourseIcon = ivListenCourseIcon;
    this.rootView = rootView;
    this.tvListenAppName = tvListenAppName;
    this.tvListenLearnedTime = tvListenLearnedTime;
    this.tvListenLearnedTimeUnit = tvListenLearnedTimeUnit;
    this.tvListenWidgetName = tvListenWidgetName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetUserLearnedTimeSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetUserLearnedTimeSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; addView does any attaching. attachToParent true therefore
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_user_learned_time_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetUserLearnedTimeSmallBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.iv_listen_course_icon;
      ImageView ivListenCourseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivListenCourseIcon == null) {
        break missingId;
      }

      // The local is named rootView1 because the parameter already uses rootView. The cast comes
      // after the icon lookup, so a missing icon is reported before a root of the wrong type could
      // fail here with ClassCastException.
      RelativeLayout rootView1 = (RelativeLayout) rootView;

      id = R.id.tv_listen_app_name;
      TextView tvListenAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvListenAppName == null) {
        break missingId;
      }

      id = R.id.tv_listen_learned_time;
      TextView tvListenLearnedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvListenLearnedTime == null) {
        break missingId;
      }

      id = R.id.tv_listen_learned_time_unit;
      TextView tvListenLearnedTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvListenLearnedTimeUnit == null) {
        break missingId;
      }

      id = R.id.tv_listen_widget_name;
      TextView tvListenWidgetName = ViewBindings.findChildViewById(rootView, id);
      if (tvListenWidgetName == null) {
        break missingId;
      }

      // The first argument and rootView1 are the same object cast twice, which keeps getRoot() and
      // the public rootView field identical.
      return new WidgetUserLearnedTimeSmallBinding((RelativeLayout) rootView, ivListenCourseIcon,
          rootView1, tvListenAppName, tvListenLearnedTime, tvListenLearnedTimeUnit,
          tvListenWidgetName);
    }
    // The message carries the full package:type/entry name, for example one ending in
    // id/tv_listen_learned_time_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
