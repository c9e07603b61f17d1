/*
 * Binds the post-graduate common video play layout, rooted in an IndicatorLayout, to a web view, a
 * video player container and a toolbar. inflate creates the layout and calls bind, which finds the
 * web view, casts the root, and then finds the container and the toolbar, throwing on the first
 * missing id. parentIndicator is the root itself, the same object getRoot returns.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.lib.webview.BayWebView;
import com.solvilix.ui.cview.indicator.IndicatorLayout;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

import app.resid.ViewIds;
import app.resid.LayoutIds;

public final class TpActivityPostGraduateCommonVideoPlayBinding implements ViewBinding {
  @NonNull
  private final IndicatorLayout rootView;

  @NonNull
  public final BayWebView commonWebView;

  /**
   * Not a child view: bind stores the cast root here, so this field and getRoot point at one
   * object.
   */
  @NonNull
  public final IndicatorLayout parentIndicator;

  @NonNull
  public final FrameLayout parentVideoPlayer;

  @NonNull
  public final Toolbar toolbarVideo;

  private TpActivityPostGraduateCommonVideoPlayBinding(@NonNull IndicatorLayout rootView,
      @NonNull BayWebView commonWebView, @NonNull IndicatorLayout parentIndicator,
      @NonNull FrameLayout parentVideoPlayer, @NonNull Toolbar toolbarVideo) {
    this.rootView = rootView;
    this.commonWebView = commonWebView;
    this.parentIndicator = parentIndicator;
    this.parentVideoPlayer = parentVideoPlayer;
    this.toolbarVideo = toolbarVideo;
  }

  @Override
  @NonNull
  public IndicatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpActivityPostGraduateCommonVideoPlayBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent: the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpActivityPostGraduateCommonVideoPlayBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below attaches instead and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(LayoutIds.tp_activity_post_graduate_common_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpActivityPostGraduateCommonVideoPlayBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = ViewIds.common_web_view;
      // Looked up before the root is cast, so a missing web view is reported even when the root
      // has the wrong class.
      BayWebView commonWebView = ViewBindings.findChildViewById(rootView, id);
      if (commonWebView == null) {
        break missingId;
      }

      // A root that is not an IndicatorLayout throws ClassCastException here, after the web view
      // check passed.
      IndicatorLayout parentIndicator = (IndicatorLayout) rootView;

      id = ViewIds.parent_video_player;
      FrameLayout parentVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (parentVideoPlayer == null) {
        break missingId;
      }

      id = ViewIds.toolbar_video;
      // The type is the appcompat Toolbar, so a view with this id of another class fails the
      // assignment with ClassCastException.
      Toolbar toolbarVideo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarVideo == null) {
        break missingId;
      }

      // rootView is cast again here for the root field, next to the already-cast parentIndicator.
      return new TpActivityPostGraduateCommonVideoPlayBinding((IndicatorLayout) rootView,
          commonWebView, parentIndicator, parentVideoPlayer, toolbarVideo);
    }
    // Reached only by a break; the name of the id that failed goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
