/*
 * Creates the binding for LayoutIds.common_solvilix_progress_dialog, either by inflating the
 * layout or by wrapping a root that is already inflated. Every path ends in bind. bind resolves
 * msg and then progress by id, and returns a binding only when both exist, so callers can use the
 * fields without null checks.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.LayoutIds;

/**
 * Holds typed references to the msg text and progress bar of the common_solvilix_progress_dialog
 * layout.
 */
public final class CommonSolvilixProgressDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView msg;

  @NonNull
  public final ProgressBar progress;

  private CommonSolvilixProgressDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView msg, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.msg = msg;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSolvilixProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container is available to generate layout params for the root, and the
    // view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSolvilixProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build matching layout params while
    // still returning the inflated root itself. If attachToParent is true and parent is null, the
    // code fails at addView.
    View root = inflater.inflate(LayoutIds.common_solvilix_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSolvilixProgressDialogBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = ViewIds.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = ViewIds.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new CommonSolvilixProgressDialogBinding((RelativeLayout) rootView, msg, progress);
    }
    // This is reached only through a break, when id still holds the lookup that returned null.
    // getResourceName turns that id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
