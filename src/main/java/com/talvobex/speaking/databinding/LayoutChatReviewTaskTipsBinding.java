/*
 * Holds typed references to the four child views of the chat review task tips layout, whose root
 * is a ConstraintLayout. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up every child by id and throws with the missing id's resource name if one is absent.
 * The constructor is private, so bind is the only path that creates an instance, and callers read
 * the public fields and use getRoot for the view to show.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class LayoutChatReviewTaskTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTaskCheck;

  @NonNull
  public final TextView tvTaskFinishedTitle;

  @NonNull
  public final TextView tvTaskProgress;

  @NonNull
  public final TextView tvTaskTitle;

  private LayoutChatReviewTaskTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTaskCheck, @NonNull TextView tvTaskFinishedTitle,
      @NonNull TextView tvTaskProgress, @NonNull TextView tvTaskTitle) {
    this.rootView = rootView;
    this.ivTaskCheck = ivTaskCheck;
    this.tvTaskFinishedTitle = tvTaskFinishedTitle;
    this.tvTaskProgress = tvTaskProgress;
    this.tvTaskTitle = tvTaskTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatReviewTaskTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatReviewTaskTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build layout params from parent
    // but still return the inflated root, which bind needs. Attaching is then done by hand, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(LayoutIds.layout_chat_review_task_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatReviewTaskTipsBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    // Each lookup stores its id first and breaks out of this block on null, so the code after it
    // reports the first missing view in lookup order. If tv_task_progress and tv_task_title were
    // both absent, tv_task_progress is named.
    missingId: {
      id = ViewIds.iv_task_check;
      AppCompatImageView ivTaskCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskCheck == null) {
        break missingId;
      }

      id = ViewIds.tv_task_finished_title;
      TextView tvTaskFinishedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskFinishedTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_task_progress;
      TextView tvTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskProgress == null) {
        break missingId;
      }

      id = ViewIds.tv_task_title;
      TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      // The cast expects the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LayoutChatReviewTaskTipsBinding((ConstraintLayout) rootView, ivTaskCheck,
          tvTaskFinishedTitle, tvTaskProgress, tvTaskTitle);
    }
    // getResourceName gives the full package:type/entry name, so the message names the view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
