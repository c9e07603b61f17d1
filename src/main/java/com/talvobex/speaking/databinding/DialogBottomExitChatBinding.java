/*
 * Binds the exit-chat bottom dialog layout, whose root is a ConstraintLayout, and exposes its two
 * text buttons, close and content images, button row, progress bar, title and subtitle as final
 * fields. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * required child by id and constructs the binding only when every lookup succeeds; otherwise it
 * throws, naming the first id it could not find. Callers display getRoot() and then use the public
 * fields, which cannot be reassigned after construction.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class DialogBottomExitChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final ConstraintLayout clDialogRoot;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final LinearLayout llBtns;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only source of instances is bind, and only after every lookup has returned a
   * non-null view.
   */
  private DialogBottomExitChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnLeft, @NonNull TextView btnRight,
      @NonNull ConstraintLayout clDialogRoot, @NonNull ImageView ivClose,
      @NonNull ImageView ivContent, @NonNull LinearLayout llBtns,
      @NonNull ProgressBar progressBar, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.clDialogRoot = clDialogRoot;
    this.ivClose = ivClose;
    this.ivContent = ivContent;
    this.llBtns = llBtns;
    this.progressBar = progressBar;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomExitChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomExitChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches afterwards by hand, while parent still
    // supplies the root's layout params. If attachToParent is true, parent must not be null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(LayoutIds.dialog_bottom_exit_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomExitChatBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.btn_left;
      // findChildViewById searches the views below rootView and returns null when the id is
      // absent; a view that has the id but a different type fails the cast with ClassCastException
      // instead.
      TextView btnLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = ViewIds.btn_right;
      TextView btnRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // The dialog root is itself clDialogRoot, so no lookup is done. This cast runs only after
      // btn_left and btn_right were found, so a missing button is reported before a root of the
      // wrong type.
      ConstraintLayout clDialogRoot = (ConstraintLayout) rootView;

      id = ViewIds.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.iv_content;
      ImageView ivContent = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = ViewIds.ll_btns;
      LinearLayout llBtns = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      id = ViewIds.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.tv_subtitle;
      TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogBottomExitChatBinding((ConstraintLayout) rootView, btnLeft, btnRight,
          clDialogRoot, ivClose, ivContent, llBtns, progressBar, tvSubtitle, tvTitle);
    }
    // Reached only through a break, with id holding the failed lookup. For example, if btn_left
    // exists but btn_right does not, the message names btn_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
