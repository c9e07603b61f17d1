/*
 * Binds one task row: a LinearLayout root with a lock image and three texts, looked up once so the
 * adapter can fill them through fields. inflate builds the row without attaching, adds it to
 * parent only on request, then always binds the row root. bind fails with a NullPointerException
 * naming the first child it cannot find.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * Binding of one scene-task row (layout item_task), as SceneTaskAdapter reads it.
 */
public final class ItemTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTaskLock;

  @NonNull
  public final TextView tvTaskContent;

  @NonNull
  public final TextView tvTaskFinish;

  @NonNull
  public final TextView tvTaskLevel;

  private ItemTaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTaskLock,
      @NonNull TextView tvTaskContent, @NonNull TextView tvTaskFinish,
      @NonNull TextView tvTaskLevel) {
    this.rootView = rootView;
    this.ivTaskLock = ivTaskLock;
    this.tvTaskContent = tvTaskContent;
    this.tvTaskFinish = tvTaskFinish;
    this.tvTaskLevel = tvTaskLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the row itself, since attaching here would make
    // the inflater return parent. Parent still lends its layout params.
    View root = inflater.inflate(LayoutIds.item_task, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out of the labeled block leaves id
    // naming the missing view. With both the lock and the level views absent, only iv_task_lock is
    // reported.
    missingId: {
      id = ViewIds.iv_task_lock;
      ImageView ivTaskLock = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskLock == null) {
        break missingId;
      }
      id = ViewIds.tv_task_content;
      TextView tvTaskContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskContent == null) {
        break missingId;
      }
      id = ViewIds.tv_task_finish;
      TextView tvTaskFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskFinish == null) {
        break missingId;
      }
      id = ViewIds.tv_task_level;
      TextView tvTaskLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskLevel == null) {
        break missingId;
      }
      // The root cast to LinearLayout is the only type check on it; any other root type fails with
      // ClassCastException.
      return new ItemTaskBinding((LinearLayout) rootView, ivTaskLock, tvTaskContent, tvTaskFinish,
          tvTaskLevel);
    }
    // The message ends in id/ plus the resource name, e.g. id/tv_task_finish when only that text
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
