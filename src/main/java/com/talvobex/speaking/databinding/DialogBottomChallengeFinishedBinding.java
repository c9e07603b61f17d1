/*
 * Inflates the dialog_bottom_challenge_finished layout and binds five child views plus the root.
 * The root is stored twice: once as the private root and once as the public clDialogRoot field.
 * The inflate overloads finish in bind, which looks up each child once and throws a
 * NullPointerException naming the first missing id, so a returned object has no null fields.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class DialogBottomChallengeFinishedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final FrameLayout clDialogRoot;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final TextView tvConfetti;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private DialogBottomChallengeFinishedBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnNext, @NonNull FrameLayout clDialogRoot,
      @NonNull AppCompatImageView ivClose, @NonNull TextView tvConfetti,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clDialogRoot = clDialogRoot;
    this.ivClose = ivClose;
    this.tvConfetti = tvConfetti;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChallengeFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChallengeFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params suited to that parent while
    // keeping the returned view the root itself. attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.dialog_bottom_challenge_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChallengeFinishedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only the descendants of rootView, never rootView
      // itself, so the root's own id cannot be found this way. For that reason clDialogRoot is
      // taken from a cast after this lookup, with no search and no null check.
      id = ViewIds.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // The root view itself is the dialog root container.
      FrameLayout clDialogRoot = (FrameLayout) rootView;

      id = ViewIds.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.tv_confetti;
      TextView tvConfetti = ViewBindings.findChildViewById(rootView, id);
      if (tvConfetti == null) {
        break missingId;
      }

      id = ViewIds.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout again here, so the private root and clDialogRoot end up as
      // the same object, and getRoot returns that view.
      return new DialogBottomChallengeFinishedBinding((FrameLayout) rootView, btnNext, clDialogRoot,
          ivClose, tvConfetti, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
