/*
 * Binds the layout_ai_speak_video layout: a FrameLayout root holding a state image view, a
 * timeline TextView and a video view. Both inflate overloads construct the tree and pass it to
 * bind. bind checks state, timeline and video in that order and throws for the first missing id,
 * so a returned binding always has all three.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.solvilix.tools.media.widget.video.VideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class LayoutSelvoDexVideoBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final AppCompatImageView state;

  @NonNull public final TextView timeline;

  /**
   * The layout must declare this project's VideoView class under the id video; another view type
   * there fails the typed assignment in bind.
   */
  @NonNull public final VideoView video;

  private LayoutSelvoDexVideoBinding(
      @NonNull FrameLayout rootView,
      @NonNull AppCompatImageView state,
      @NonNull TextView timeline,
      @NonNull VideoView video) {
    this.rootView = rootView;
    this.state = state;
    this.timeline = timeline;
    this.video = video;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelvoDexVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelvoDexVideoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the layout_ai_speak_video resource. A null parent together with attachToParent true
    // makes addView throw NullPointerException.
    View root = inflater.inflate(LayoutIds.layout_ai_speak_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelvoDexVideoBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds its resource id for the exception below.
    int id;
    missingId:
    {
      // The order decides which id is reported; with both timeline and video absent, the message
      // names timeline.
      id = ViewIds.state;
      AppCompatImageView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = ViewIds.timeline;
      TextView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = ViewIds.video;
      VideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
      return new LayoutSelvoDexVideoBinding((FrameLayout) rootView, state, timeline, video);
    }
    // The resource name of the first missing id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
