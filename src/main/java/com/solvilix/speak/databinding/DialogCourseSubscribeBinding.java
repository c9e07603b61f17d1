/*
 * Gives typed access to four text views and a video view in the dialog_course_subscribe layout,
 * whose root must be a ConstraintLayout. The inflate overloads create the layout and pass the new
 * root to bind. bind finds the children by id in a fixed order and either builds the binding or
 * throws with the name of the first missing id.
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
import com.solvilix.tools.media.widget.video.VideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCourseSubscribeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView known;

  @NonNull
  public final TextView review;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * This VideoView is the widget imported from the tools media package, not
   * android.widget.VideoView, so the cast in bind expects that class.
   */
  @NonNull
  public final VideoView video;

  private DialogCourseSubscribeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView known,
      @NonNull TextView review, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull VideoView video) {
    this.rootView = rootView;
    this.known = known;
    this.review = review;
    this.subtitle = subtitle;
    this.title = title;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCourseSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCourseSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by inflate, which would return the parent instead
    // of the new root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_course_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCourseSubscribeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.known;
      TextView known = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (known == null) {
        break missingId;
      }

      id = R.id.review;
      TextView review = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (review == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Checked last, so a missing video id is reported only when the four text views were all
      // found.
      id = R.id.video;
      VideoView video = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      return new DialogCourseSubscribeBinding((ConstraintLayout) rootView, known, review, subtitle,
          title, video);
    }
    // Because of the break, id names the first missing view; for example, known is reported ahead
    // of video when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
