/*
 * Gives typed access to the two images and four text views of the dialog_comment_reminder layout,
 * whose root must be a ConstraintLayout. Both inflate overloads create the layout and send the new
 * root to bind; a caller holding an existing root can call bind directly. bind finds each child by
 * id in declaration order. It builds the binding only when all six are present; otherwise it
 * throws naming the first id it failed to find.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCommentReminderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg1;

  @NonNull
  public final ImageView ivBg2;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvTitle;

  private DialogCommentReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBg1, @NonNull ImageView ivBg2, @NonNull TextView tvConfirm,
      @NonNull TextView tvContent, @NonNull TextView tvProtocol, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBg1 = ivBg1;
    this.ivBg2 = ivBg2;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvProtocol = tvProtocol;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a parent's layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params and attaches afterwards, because inflating with attach
    // set would return the parent rather than the root bind expects.
    View root = inflater.inflate(R.layout.dialog_comment_reminder, parent, false);
    if (attachToParent) {
      // An attachToParent of true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentReminderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_bg_1;
      ImageView ivBg1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBg1 == null) {
        break missingId;
      }

      id = R.id.iv_bg_2;
      ImageView ivBg2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBg2 == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All six children were found, so only the cast of the root to ConstraintLayout can still
      // fail.
      return new DialogCommentReminderBinding((ConstraintLayout) rootView, ivBg1, ivBg2, tvConfirm,
          tvContent, tvProtocol, tvTitle);
    }
    // id holds the first failed lookup. If iv_bg_2 and tv_title are both missing, only iv_bg_2 is
    // reported, as a package:id/iv_bg_2 resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
