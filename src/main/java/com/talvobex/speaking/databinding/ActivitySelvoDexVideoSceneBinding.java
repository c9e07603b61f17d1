/*
 * Binds the video scene layout: an included video sub-layout, a next text, a list, a
 * cue-visibility image, a title and a toolbar under a LinearLayout root. inflate loads
 * activity_ai_speak_video_scene and passes the root to bind. bind finds each child by id and wraps
 * the video container in its own binding class. The instance is built only after all six ids are
 * found.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ActivitySelvoDexVideoSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding object rather than a View; bind builds it from the view found under
   * container_video.
   */
  @NonNull
  public final LayoutSelvoDexVideoBinding containerVideo;

  @NonNull
  public final TextView next;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final AppCompatImageView switchCueVisibility;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelvoDexVideoSceneBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSelvoDexVideoBinding containerVideo, @NonNull TextView next,
      @NonNull RecyclerView rv, @NonNull AppCompatImageView switchCueVisibility,
      @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerVideo = containerVideo;
    this.next = next;
    this.rv = rv;
    this.switchCueVisibility = switchCueVisibility;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelvoDexVideoSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelvoDexVideoSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_ai_speak_video_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelvoDexVideoSceneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break carries the id of the failed lookup to the throw. For example, if
    // switch_cue_visibility is missing, the sub-binding, next and rv were already built and are
    // dropped.
    missingId: {
      id = ViewIds.container_video;
      // Found as a plain View, since only the sub-binding built from it is kept.
      View containerVideo = ViewBindings.findChildViewById(rootView, id);
      if (containerVideo == null) {
        break missingId;
      }
      // If this nested bind throws, its exception leaves this method directly and skips the
      // missing-id message.
      LayoutSelvoDexVideoBinding binding_containerVideo = LayoutSelvoDexVideoBinding.bind(containerVideo);

      id = ViewIds.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = ViewIds.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = ViewIds.switch_cue_visibility;
      AppCompatImageView switchCueVisibility = ViewBindings.findChildViewById(rootView, id);
      if (switchCueVisibility == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException for a root
      // that is not a LinearLayout.
      return new ActivitySelvoDexVideoSceneBinding((LinearLayout) rootView, binding_containerVideo,
          next, rv, switchCueVisibility, title, toolbar);
    }
    // Turns the id into its resource name for the message; an id unknown to these resources makes
    // getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
