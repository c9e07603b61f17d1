/*
 * Binds the layout_chat_controller layout, whose root is a ConstraintLayout, to one TextView and
 * three image views named aiTip, controlBtn, lhsBtn and rhsBtn. The inflate overloads build the
 * tree and delegate to bind. bind resolves every child by id before constructing, so a returned
 * binding never holds a null view.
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

public final class LayoutChatControllerBinding implements ViewBinding {

  /**
   * Exposed only through getRoot; the four public fields are views found beneath it.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView aiTip;

  @NonNull public final AppCompatImageView controlBtn;

  @NonNull public final AppCompatImageView lhsBtn;

  @NonNull public final AppCompatImageView rhsBtn;

  private LayoutChatControllerBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView aiTip,
      @NonNull AppCompatImageView controlBtn,
      @NonNull AppCompatImageView lhsBtn,
      @NonNull AppCompatImageView rhsBtn) {
    this.rootView = rootView;
    this.aiTip = aiTip;
    this.controlBtn = controlBtn;
    this.lhsBtn = lhsBtn;
    this.rhsBtn = rhsBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatControllerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.layout_chat_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatControllerBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds its resource id for the exception below.
    int id;
    missingId:
    {
      // Checks run in field order and stop at the first gap. For example, if both lhs_btn and
      // rhs_btn are absent, the exception names lhs_btn.
      id = ViewIds.ai_tip;
      TextView aiTip = ViewBindings.findChildViewById(rootView, id);
      if (aiTip == null) {
        break missingId;
      }

      id = ViewIds.control_btn;
      AppCompatImageView controlBtn = ViewBindings.findChildViewById(rootView, id);
      if (controlBtn == null) {
        break missingId;
      }

      id = ViewIds.lhs_btn;
      AppCompatImageView lhsBtn = ViewBindings.findChildViewById(rootView, id);
      if (lhsBtn == null) {
        break missingId;
      }

      id = ViewIds.rhs_btn;
      AppCompatImageView rhsBtn = ViewBindings.findChildViewById(rootView, id);
      if (rhsBtn == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutChatControllerBinding((ConstraintLayout) rootView, aiTip, controlBtn,
          lhsBtn, rhsBtn);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
