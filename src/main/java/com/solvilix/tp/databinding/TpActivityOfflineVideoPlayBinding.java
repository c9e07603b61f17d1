/*
 * Binds the offline video play layout, a FrameLayout root, to its video container and its toolbar.
 * inflate builds the layout and passes the root to bind, which looks up both children by id and
 * throws, naming the id, when one is absent. No field aliases the root, so getRoot is the only way
 * to reach it.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class TpActivityOfflineVideoPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout offlineVideoViewRoot;

  @NonNull
  public final Toolbar toolbarVideo;

  private TpActivityOfflineVideoPlayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout offlineVideoViewRoot, @NonNull Toolbar toolbarVideo) {
    this.rootView = rootView;
    this.offlineVideoViewRoot = offlineVideoViewRoot;
    this.toolbarVideo = toolbarVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpActivityOfflineVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the root and its layout params come from
    // no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpActivityOfflineVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; addView below attaches when asked, and a null
    // parent with attachToParent true fails on that call.
    View root = inflater.inflate(R.layout.tp_activity_offline_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpActivityOfflineVideoPlayBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = ViewIds.offline_video_view_root;
      // The generic result is checked on assignment, so a view with this id that is not a
      // FrameLayout throws ClassCastException.
      FrameLayout offlineVideoViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (offlineVideoViewRoot == null) {
        break missingId;
      }

      id = ViewIds.toolbar_video;
      // Must be the appcompat Toolbar class; a view of another class with this id fails the
      // assignment check.
      Toolbar toolbarVideo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarVideo == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a FrameLayout is detected only after
      // both lookups succeed.
      return new TpActivityOfflineVideoPlayBinding((FrameLayout) rootView, offlineVideoViewRoot,
          toolbarVideo);
    }
    // Only a break reaches this point; id then holds the failed lookup's id, and getResourceName
    // puts its name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
