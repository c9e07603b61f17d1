/*
 * Binds the broadcast detail layout, whose root is an IndicatorWrapper, to typed fields for its
 * announcement, chat list, detail and streaming sections and the streaming toolbar. inflate
 * creates the layout and hands the root to bind, which looks each of these up by id and throws if
 * one is absent. indicatorWrapper is not looked up; it is the root itself, so it and getRoot
 * return the same object.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.common.cview.IndicatorWrapper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class TpActivityBroadcastDetailBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final LinearLayout announcementViewRoot;

  @NonNull
  public final LinearLayout chatListViewRoot;

  @NonNull
  public final LinearLayout detailViewRoot;

  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final LinearLayout streamingViewRoot;

  /**
   * Typed as plain View, so any view class with this id passes; callers must cast it to use
   * toolbar-specific methods.
   */
  @NonNull
  public final View streamingViewToolbar;

  private TpActivityBroadcastDetailBinding(@NonNull IndicatorWrapper rootView,
      @NonNull LinearLayout announcementViewRoot, @NonNull LinearLayout chatListViewRoot,
      @NonNull LinearLayout detailViewRoot, @NonNull IndicatorWrapper indicatorWrapper,
      @NonNull LinearLayout streamingViewRoot, @NonNull View streamingViewToolbar) {
    this.rootView = rootView;
    this.announcementViewRoot = announcementViewRoot;
    this.chatListViewRoot = chatListViewRoot;
    this.detailViewRoot = detailViewRoot;
    this.indicatorWrapper = indicatorWrapper;
    this.streamingViewRoot = streamingViewRoot;
    this.streamingViewToolbar = streamingViewToolbar;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static TpActivityBroadcastDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attaching; the caller must add the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpActivityBroadcastDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tp_activity_broadcast_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpActivityBroadcastDetailBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Checks run in field order, and the first missing id ends the block and is reported.
    // Restoring one missing view can therefore reveal the next one on the following run.
    missingId: {
      id = ViewIds.announcement_view_root;
      LinearLayout announcementViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (announcementViewRoot == null) {
        break missingId;
      }

      id = ViewIds.chat_list_view_root;
      LinearLayout chatListViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (chatListViewRoot == null) {
        break missingId;
      }

      id = ViewIds.detail_view_root;
      LinearLayout detailViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (detailViewRoot == null) {
        break missingId;
      }

      // Placed between lookups, but this is only a cast of the root and never jumps to the error;
      // a root of another class throws ClassCastException instead.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = ViewIds.streaming_view_root;
      LinearLayout streamingViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (streamingViewRoot == null) {
        break missingId;
      }

      id = ViewIds.streaming_view_toolbar;
      // Because the target type is View, this check tests only that the id is present, not its
      // class.
      View streamingViewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (streamingViewToolbar == null) {
        break missingId;
      }

      return new TpActivityBroadcastDetailBinding((IndicatorWrapper) rootView,
          announcementViewRoot, chatListViewRoot, detailViewRoot, indicatorWrapper,
          streamingViewRoot, streamingViewToolbar);
    }
    // Only reached by a break; id still names the lookup that failed, and getResourceName converts
    // it to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
