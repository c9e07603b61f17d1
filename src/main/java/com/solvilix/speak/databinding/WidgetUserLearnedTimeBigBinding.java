/*
 * Holds typed references to the views of the widget_user_learned_time_big layout, whose
 * RelativeLayout root doubles as the background field. Hour and minute each get a value TextView
 * and a separate unit TextView, next to an icon and two name labels. Both inflate overloads end in
 * bind. bind builds an instance only when every child id resolves, and otherwise throws a
 * NullPointerException naming the first missing id.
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

public final class WidgetUserLearnedTimeBigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the private rootView returned by getRoot; bind casts the root rather than
   * looking it up.
   */
  @NonNull
  public final RelativeLayout background;

  @NonNull
  public final ImageView ivListenCourseIcon;

  @NonNull
  public final TextView tvListenAppName;

  @NonNull
  public final TextView tvListenLearnedTimeHour;

  @NonNull
  public final TextView tvListenLearnedTimeHourUnit;

  @NonNull
  public final TextView tvListenLearnedTimeMinute;

  @NonNull
  public final TextView tvListenLearnedTimeMinuteUnit;

  @NonNull
  public final TextView tvListenWidgetName;

  /**
   * Private, so every instance has passed all of bind's lookups.
   */
  private WidgetUserLearnedTimeBigBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout background, @NonNull ImageView ivListenCourseIcon,
      @NonNull TextView tvListenAppName, @NonNull TextView tvListenLearnedTimeHour,
      @NonNull TextView tvListenLearnedTimeHourUnit, @NonNull TextView tvListenLearnedTimeMinute,
      @NonNull TextView tvListenLearnedTimeMinuteUnit, @NonNull TextView tvListenWidgetName) {
    this.rootView = rootView;
    this.background = background;
    this.ivListenCourseIcon = ivListenCourseIcon;
    this.tvListenAppName = tvListenAppName;
    this.tvListenLearnedTimeHour = tvListenLearnedTimeHour;
    this.tvListenLearnedTimeHourUnit = tvListenLearnedTimeHourUnit;
    this.tvListenLearnedTimeMinute = tvListenLearnedTimeMinute;
    this.tvListenLearnedTimeMinuteUnit = tvListenLearnedTimeMinuteUnit;
    this.tvListenWidgetName = tvListenWidgetName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetUserLearnedTimeBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetUserLearnedTimeBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching is left to the addView below.
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_user_learned_time_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout and must contain all six TextViews and the icon ImageView
   * under their ids.
   */
  @NonNull
  public static WidgetUserLearnedTimeBigBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails at once with
      // ClassCastException, not the missing-view message.
      RelativeLayout background = (RelativeLayout) rootView;

      // Checked first, so if the icon and any TextView are both absent, the icon's id is the one
      // reported.
      id = R.id.iv_listen_course_icon;
      ImageView ivListenCourseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivListenCourseIcon == null) {
        break missingId;
      }

      id = R.id.tv_listen_app_name;
      TextView tvListenAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvListenAppName == null) {
        break missingId;
      }

      id = R.id.tv_listen_learned_time_hour;
      TextView tvListenLearnedTimeHour = ViewBindings.findChildViewById(rootView, id);
      if (tvListenLearnedTimeHour == null) {
        break missingId;
      }

      id = R.id.tv_listen_learned_time_hour_unit;
      TextView tvListenLearnedTimeHourUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvListenLearnedTimeHourUnit == null) {
        break missingId;
      }

      id = R.id.tv_listen_learned_time_minute;
      TextView tvListenLearnedTimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvListenLearnedTimeMinute == null) {
        break missingId;
      }

      id = R.id.tv_listen_learned_time_minute_unit;
      TextView tvListenLearnedTimeMinuteUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvListenLearnedTimeMinuteUnit == null) {
        break missingId;
      }

      id = R.id.tv_listen_widget_name;
      TextView tvListenWidgetName = ViewBindings.findChildViewById(rootView, id);
      if (tvListenWidgetName == null) {
        break missingId;
      }

      return new WidgetUserLearnedTimeBigBinding((RelativeLayout) rootView, background,
          ivListenCourseIcon, tvListenAppName, tvListenLearnedTimeHour, tvListenLearnedTimeHourUnit,
          tvListenLearnedTimeMinute, tvListenLearnedTimeMinuteUnit, tvListenWidgetName);
    }
    // The message carries the full package:type/entry name of the id that failed, for example one
    // ending in id/tv_listen_learned_time_minute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
