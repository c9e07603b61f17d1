/*
 * Binds the layout_extensive_review_video layout to typed fields for its FrameLayout root, a
 * nested controller binding, a curtain FrameLayout, a CurtainView, a SubtitleView and a VideoView.
 * Both inflate overloads end in bind. bind finds the five required children in order, wrapping
 * controller_root in LayoutExtensiveReviewVideoControllerBinding as soon as it is found. If any
 * lookup returns null, bind throws a NullPointerException naming that id instead of building the
 * binding.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.tools.media.video.curtain.CurtainView;
import com.solvilix.tools.media.video.subtitle.SubtitleView;
import com.solvilix.tools.media.widget.video.VideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutExtensiveReviewVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding for the controller_root subtree, giving access to its views through that
   * binding's fields.
   */
  @NonNull
  public final LayoutExtensiveReviewVideoControllerBinding controllerRoot;

  @NonNull
  public final FrameLayout curtain;

  @NonNull
  public final CurtainView curtainView;

  @NonNull
  public final SubtitleView subtitleView;

  @NonNull
  public final VideoView videoView;

  private LayoutExtensiveReviewVideoBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutExtensiveReviewVideoControllerBinding controllerRoot,
      @NonNull FrameLayout curtain, @NonNull CurtainView curtainView,
      @NonNull SubtitleView subtitleView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.controllerRoot = controllerRoot;
    this.curtain = curtain;
    this.curtainView = curtainView;
    this.subtitleView = subtitleView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveReviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtensiveReviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned; attachToParent true requires a non-null
    // parent because addView is called on it.
    View root = inflater.inflate(R.layout.layout_extensive_review_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtensiveReviewVideoBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves it naming the view that was not found.
    int id;
    missingId: {
      id = R.id.controller_root;
      View controllerRoot = ViewBindings.findChildViewById(rootView, id);
      if (controllerRoot == null) {
        break missingId;
      }
      // The controller view is bound right after it is found, before curtain and the other
      // children are looked up.
      LayoutExtensiveReviewVideoControllerBinding controllerRootBinding = LayoutExtensiveReviewVideoControllerBinding.bind(controllerRoot);

      // Both curtain and curtain_view are required. A layout with only one of them fails,
      // reporting whichever comes first in this order that is absent.
      id = R.id.curtain;
      FrameLayout curtain = ViewBindings.findChildViewById(rootView, id);
      if (curtain == null) {
        break missingId;
      }

      id = R.id.curtain_view;
      CurtainView curtainView = ViewBindings.findChildViewById(rootView, id);
      if (curtainView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      SubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The FrameLayout cast is applied only after all five children are found; another root class
      // throws ClassCastException here.
      return new LayoutExtensiveReviewVideoBinding((FrameLayout) rootView, controllerRootBinding,
          curtain, curtainView, subtitleView, videoView);
    }
    // Example: if subtitle_view is missing, id equals R.id.subtitle_view, video_view is not
    // searched, and the message carries the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
