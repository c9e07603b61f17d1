/*
 * Binds the task bottom dialog layout, which has a ConstraintLayout root, a RecyclerView of tasks,
 * submit, tip and title texts, and a divider view. The inflate overloads create the tree and
 * delegate to bind. bind resolves each child by id in a fixed order and either returns a fully
 * populated binding or throws, naming the first missing id.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class DialogBottomTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDialogRoot;

  @NonNull
  public final RecyclerView rvTasks;

  @NonNull
  public final TextView tvTaskSubmit;

  @NonNull
  public final TextView tvTaskTip;

  @NonNull
  public final TextView tvTaskTitle;

  @NonNull
  public final View viewLine;

  /**
   * Private; only bind calls it, once every child has been found.
   */
  private DialogBottomTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDialogRoot, @NonNull RecyclerView rvTasks,
      @NonNull TextView tvTaskSubmit, @NonNull TextView tvTaskTip, @NonNull TextView tvTaskTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.clDialogRoot = clDialogRoot;
    this.rvTasks = rvTasks;
    this.tvTaskSubmit = tvTaskSubmit;
    this.tvTaskTip = tvTaskTip;
    this.tvTaskTitle = tvTaskTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and calls addView itself only when asked to. A true
    // attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(LayoutIds.dialog_bottom_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomTaskBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // Here the root cast runs before any lookup, so a root that is not a ConstraintLayout fails
      // with ClassCastException before any missing child is reported.
      ConstraintLayout clDialogRoot = (ConstraintLayout) rootView;

      id = ViewIds.rv_tasks;
      RecyclerView rvTasks = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTasks == null) {
        break missingId;
      }

      id = ViewIds.tv_task_submit;
      TextView tvTaskSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSubmit == null) {
        break missingId;
      }

      id = ViewIds.tv_task_tip;
      TextView tvTaskTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTip == null) {
        break missingId;
      }

      id = ViewIds.tv_task_title;
      TextView tvTaskTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      id = ViewIds.view_line;
      // No cast, because viewLine is held as a plain View, so a view of any type with this id is
      // accepted.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new DialogBottomTaskBinding((ConstraintLayout) rootView, clDialogRoot, rvTasks,
          tvTaskSubmit, tvTaskTip, tvTaskTitle, viewLine);
    }
    // id still holds the lookup that broke out of the block; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
