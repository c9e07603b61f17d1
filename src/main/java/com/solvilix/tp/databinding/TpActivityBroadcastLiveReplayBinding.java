/*
 * Binds the live replay layout, rooted in an IndicatorWrapper, to typed fields for a paragraph
 * list, a points text, a video container and a toolbar. inflate builds the layout and passes the
 * root to bind, which casts the root first and then looks up the four children by id, stopping at
 * the first one missing. indicatorWrapper and getRoot refer to the same root object, so there is
 * no separate wrapper view inside the layout.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.cview.IndicatorWrapper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class TpActivityBroadcastLiveReplayBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final RecyclerView liveReplayParagraphRecycler;

  @NonNull
  public final TextView liveReplayPoints;

  @NonNull
  public final FrameLayout liveReplayVideoViewRoot;

  @NonNull
  public final Toolbar toolbarVideo;

  private TpActivityBroadcastLiveReplayBinding(@NonNull IndicatorWrapper rootView,
      @NonNull IndicatorWrapper indicatorWrapper,
      @NonNull RecyclerView liveReplayParagraphRecycler, @NonNull TextView liveReplayPoints,
      @NonNull FrameLayout liveReplayVideoViewRoot, @NonNull Toolbar toolbarVideo) {
    this.rootView = rootView;
    this.indicatorWrapper = indicatorWrapper;
    this.liveReplayParagraphRecycler = liveReplayParagraphRecycler;
    this.liveReplayPoints = liveReplayPoints;
    this.liveReplayVideoViewRoot = liveReplayVideoViewRoot;
    this.toolbarVideo = toolbarVideo;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static TpActivityBroadcastLiveReplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpActivityBroadcastLiveReplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the parent only shapes layout params; addView below then
    // attaches once, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tp_activity_broadcast_live_replay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpActivityBroadcastLiveReplayBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Done before any lookup, so a root that is not an IndicatorWrapper fails with
      // ClassCastException before any missing child can be reported.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = ViewIds.live_replay_paragraph_recycler;
      // The generic lookup result is checked against RecyclerView on assignment; a view with this
      // id of another class throws ClassCastException, not the missing-view error.
      RecyclerView liveReplayParagraphRecycler = ViewBindings.findChildViewById(rootView, id);
      if (liveReplayParagraphRecycler == null) {
        break missingId;
      }

      id = ViewIds.live_replay_points;
      TextView liveReplayPoints = ViewBindings.findChildViewById(rootView, id);
      if (liveReplayPoints == null) {
        break missingId;
      }

      id = ViewIds.live_replay_video_view_root;
      FrameLayout liveReplayVideoViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (liveReplayVideoViewRoot == null) {
        break missingId;
      }

      id = ViewIds.toolbar_video;
      // The type is the appcompat Toolbar, so a platform android.widget.Toolbar with this id would
      // fail the type check on assignment.
      Toolbar toolbarVideo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarVideo == null) {
        break missingId;
      }

      // rootView is passed twice, cast once more for the root field and as the already-cast
      // indicatorWrapper.
      return new TpActivityBroadcastLiveReplayBinding((IndicatorWrapper) rootView, indicatorWrapper,
          liveReplayParagraphRecycler, liveReplayPoints, liveReplayVideoViewRoot, toolbarVideo);
    }
    // id holds the first id whose lookup returned null, in the order above, and its resource name
    // becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
