/*
 * Binds a FrameLayout holding one image of the project's own ImageView class, not
 * android.widget.ImageView. bind makes a single lookup with no labeled block. inflate adds the
 * view to parent only when asked and always binds the inflated root.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.ui.cview.iv.ImageView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

/**
 * Binding of a scene image on the chat's welcome board (layout item_welcome_image), as
 * ImageRenderer reads it.
 */
public final class ItemWelcomeImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * findChildViewById casts to whatever type it is assigned to, so a view of another ImageView
   * class under iv_task fails with ClassCastException in bind.
   */
  @NonNull
  public final ImageView ivTask;

  private ItemWelcomeImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTask) {
    this.rootView = rootView;
    this.ivTask = ivTask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWelcomeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps root the image's FrameLayout rather than parent.
    View root = inflater.inflate(LayoutIds.item_welcome_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWelcomeImageBinding bind(@NonNull View rootView) {
    int id = ViewIds.iv_task;
    ImageView ivTask = ViewBindings.findChildViewById(rootView, id);
    if (ivTask == null) {
      // Gives the message a readable id name such as ...:id/iv_task.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a FrameLayout throws ClassCastException here.
    return new ItemWelcomeImageBinding((FrameLayout) rootView, ivTask);
  }
}
