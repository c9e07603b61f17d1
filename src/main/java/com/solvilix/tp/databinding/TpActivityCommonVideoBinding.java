/*
 * Binds the common video layout, rooted in an IndicatorWrapper, to a video container and a nested
 * toolbar binding. inflate builds the layout and passes the root to bind. bind finds the
 * container, then finds the toolbar view and wraps it with TpToolbarVideoBinding.bind, so callers
 * reach the toolbar's children through a second binding object. indicatorWrapper is the root
 * itself, the same object getRoot returns.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.common.cview.IndicatorWrapper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class TpActivityCommonVideoBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final FrameLayout readingVideoLayoutRoot;

  /**
   * A nested binding rather than a view; its own fields are reached through it, and it was built
   * from the view with ViewIds.toolbar.
   */
  @NonNull
  public final TpToolbarVideoBinding toolbar;

  private TpActivityCommonVideoBinding(@NonNull IndicatorWrapper rootView,
      @NonNull IndicatorWrapper indicatorWrapper, @NonNull FrameLayout readingVideoLayoutRoot,
      @NonNull TpToolbarVideoBinding toolbar) {
    this.rootView = rootView;
    this.indicatorWrapper = indicatorWrapper;
    this.readingVideoLayoutRoot = readingVideoLayoutRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static TpActivityCommonVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpActivityCommonVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; the addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tp_activity_common_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpActivityCommonVideoBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // A cast of the root, so a wrong root class throws ClassCastException before any lookup
      // runs.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = ViewIds.reading_video_layout_root;
      FrameLayout readingVideoLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (readingVideoLayoutRoot == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      // Looked up as a plain View because it only serves as the root for the nested bind; this
      // check covers just its presence.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is known to exist, so the nested bind always receives a
      // non-null view.
      TpToolbarVideoBinding binding = TpToolbarVideoBinding.bind(toolbar);

      return new TpActivityCommonVideoBinding((IndicatorWrapper) rootView, indicatorWrapper,
          readingVideoLayoutRoot, binding);
    }
    // Reached only by a break with id set to the missing view; the resource name is added to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
