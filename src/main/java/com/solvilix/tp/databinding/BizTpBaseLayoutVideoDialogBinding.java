/*
 * Binds the video dialog's layout, a FrameLayout root holding one required Toolbar. inflate
 * creates the view and hands it to bind. bind checks the toolbar and throws if it is absent, so
 * callers can use videoDialogToolbar without a null check.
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

/**
 * Binding of the video dialog's layout (biz_tp_base_layout_video_dialog): its toolbar, written from
 * VideoPlayerDialog's uses.
 */
public final class BizTpBaseLayoutVideoDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar videoDialogToolbar;

  private BizTpBaseLayoutVideoDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Toolbar videoDialogToolbar) {
    this.rootView = rootView;
    this.videoDialogToolbar = videoDialogToolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpBaseLayoutVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true; the explicit addView below
    // does the attaching, and the parent is only used for layout params.
    View root = inflater.inflate(R.layout.biz_tp_base_layout_video_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpBaseLayoutVideoDialogBinding bind(@NonNull View rootView) {
    // Searches the root's subtree for the toolbar id and returns null when nothing matches.
    Toolbar videoDialogToolbar = ViewBindings.findChildViewById(rootView, R.id.video_dialog_toolbar);
    if (videoDialogToolbar == null) {
      // The failure is named by the toolbar's resource name and not by its numeric id.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.video_dialog_toolbar)));
    }
    return new BizTpBaseLayoutVideoDialogBinding((FrameLayout) rootView, videoDialogToolbar);
  }
}
