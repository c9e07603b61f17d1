/*
 * Binds layout_home_membership_user_status, a ConstraintLayout root holding two image views and
 * five text views. inflate inflates the layout and passes its root to bind, which resolves each
 * child by id in declaration order. bind throws with the resource name of the first one not found.
 * Every field is final and set once in the private constructor, so a holder either has all its
 * views or is never created.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds layout_home_membership_user_status; the ConstraintLayout root doubles as memberInfo, and
 * ivAvatar is a library ImageView distinct from the platform one used for welroTraCrown.
 */
public final class LayoutHomeMembershipUserStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView welroTraCrown;

  @NonNull
  public final TextView expireTime;

  @NonNull
  public final com.solvilix.ui.cview.iv.ImageView ivAvatar;

  @NonNull
  public final ConstraintLayout memberInfo;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView renew;

  @NonNull
  public final AppCompatTextView tvBtnTip;

  private LayoutHomeMembershipUserStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView welroTraCrown, @NonNull TextView expireTime,
      @NonNull com.solvilix.ui.cview.iv.ImageView ivAvatar,
      @NonNull ConstraintLayout memberInfo, @NonNull TextView nickname, @NonNull TextView progress,
      @NonNull TextView renew, @NonNull AppCompatTextView tvBtnTip) {
    this.rootView = rootView;
    this.welroTraCrown = welroTraCrown;
    this.expireTime = expireTime;
    this.ivAvatar = ivAvatar;
    this.memberInfo = memberInfo;
    this.nickname = nickname;
    this.progress = progress;
    this.renew = renew;
    this.tvBtnTip = tvBtnTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeMembershipUserStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeMembershipUserStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the root through parent.addView, which needs a non-null parent.
    // With false, the parent only sets layout params.
    View root = inflater.inflate(R.layout.layout_home_membership_user_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeMembershipUserStatusBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // id is set before each lookup so the throw below names the first absent view. With
    // big_member_crown and expire_time present but iv_avatar absent, id is iv_avatar on exit.
    missingId: {
      // welroTraCrown is found under the big_member_crown id, so an error for this view names
      // big_member_crown, not the field.
      id = R.id.big_member_crown;
      ImageView welroTraCrown = ViewBindings.findChildViewById(rootView, id);
      if (welroTraCrown == null) {
        break missingId;
      }

      id = R.id.expire_time;
      TextView expireTime = ViewBindings.findChildViewById(rootView, id);
      if (expireTime == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // findChildViewById returns whatever type the assignment asks for. A view under iv_avatar
      // that is not this ImageView class therefore fails with ClassCastException, not the
      // missing-view exception.
      com.solvilix.ui.cview.iv.ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // Cast rather than found, because findChildViewById never matches the root. It sits between
      // the child lookups but has no effect on them.
      ConstraintLayout memberInfo = (ConstraintLayout) rootView;

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.renew;
      TextView renew = ViewBindings.findChildViewById(rootView, id);
      if (renew == null) {
        break missingId;
      }

      id = R.id.tv_btn_tip;
      // The view under tv_btn_tip must be an AppCompatTextView or a subclass, unlike the plain
      // TextView fields; otherwise the assignment throws ClassCastException.
      AppCompatTextView tvBtnTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnTip == null) {
        break missingId;
      }

      return new LayoutHomeMembershipUserStatusBinding((ConstraintLayout) rootView, welroTraCrown,
          expireTime, ivAvatar, memberInfo, nickname, progress, renew, tvBtnTip);
    }
    // Reached only via a break. getResourceName yields the package:id/name text of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
