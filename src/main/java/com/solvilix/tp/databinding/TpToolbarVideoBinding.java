/*
 * Binds the video toolbar layout: a FrameLayout root that must contain a Toolbar with id
 * toolbar_video. inflate creates the view and optionally adds it to the parent before bind checks
 * the toolbar. A missing toolbar throws, so toolbarVideo is never null in a built binding.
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

import com.solvilix.speak.R;

/** Holds the views of the video toolbar layout (tp_toolbar_video), which video screens include. */
public final class TpToolbarVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final Toolbar toolbarVideo;

  private TpToolbarVideoBinding(@NonNull FrameLayout rootView, @NonNull Toolbar toolbarVideo) {
    this.rootView = rootView;
    this.toolbarVideo = toolbarVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpToolbarVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach set to false so the parent only lends layout params; the explicit
    // addView does the attaching.
    View root = inflater.inflate(R.layout.tp_toolbar_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpToolbarVideoBinding bind(@NonNull View rootView) {
    // Searches the whole subtree under the root, not only its direct children.
    Toolbar toolbarVideo = ViewBindings.findChildViewById(rootView, R.id.toolbar_video);
    if (toolbarVideo == null) {
      // Names the missing toolbar by its resource name so the broken layout can be found.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.toolbar_video)));
    }
    // Requires a FrameLayout root; another root type fails the cast.
    return new TpToolbarVideoBinding((FrameLayout) rootView, toolbarVideo);
  }
}
