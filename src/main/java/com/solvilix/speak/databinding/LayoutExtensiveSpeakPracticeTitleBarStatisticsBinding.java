/*
 * Holds typed references to the statistics strip of the extensive speak practice title bar: a
 * LinearLayout root with four TextViews below it. Both inflate methods end in bind, and bind also
 * serves callers that already hold the inflated view, such as the V3 title bar binding for its
 * container_statistics child. bind looks up each child in a fixed order and stops at the first one
 * it cannot find.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking up a child, so
   * the layout root must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout containerStatistics;

  @NonNull
  public final TextView sentenceCount;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView wordCount;

  private LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerStatistics, @NonNull TextView sentenceCount,
      @NonNull TextView speed, @NonNull TextView time, @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.containerStatistics = containerStatistics;
    this.sentenceCount = sentenceCount;
    this.speed = speed;
    this.time = time;
    this.wordCount = wordCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params and the inflated root, not
    // the parent, comes back; attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_extensive_speak_practice_title_bar_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // A root of another type throws ClassCastException here, before any ID is checked.
      LinearLayout containerStatistics = (LinearLayout) rootView;

      id = R.id.sentence_count;
      TextView sentenceCount = ViewBindings.findChildViewById(rootView, id);
      if (sentenceCount == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.word_count;
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      return new LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding((LinearLayout) rootView,
          containerStatistics, sentenceCount, speed, time, wordCount);
    }
    // id still holds the ID that failed, so the message names the first missing view; for example,
    // with sentence_count present but speed absent, the break leaves id at R.id.speed and the
    // message ends in its resource name, such as package:id/speed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
