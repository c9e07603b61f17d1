/*
 * Holds typed references to the eleven child views of one inflated layout whose root is a
 * ConstraintLayout, so callers read fields instead of searching the view tree. Instances come only
 * from bind, either called directly on an existing view or reached through the two inflate
 * overloads, which inflate the layout resource and hand its root to bind. bind looks up each
 * required id in a fixed order and throws with the resource name of the first one it cannot find;
 * otherwise it passes every view to the private constructor. All fields are final and set once, so
 * a binding stays tied to the view tree it was made from.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeVipMembershipLittleToBigBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgAll;

  @NonNull
  public final View bgTagAndContent;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivContentTag;

  @NonNull
  public final ShapeableImageView ivUserAvatar;

  @NonNull
  public final LinearLayout llTvUpgradeAndTip;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvBtnSubTitle;

  @NonNull
  public final AppCompatTextView tvBtnTip;

  @NonNull
  public final AppCompatTextView tvBtnTitle;

  /**
   * Private so every instance goes through bind, which has already checked each argument against
   * null.
   */
  private LayoutHomeVipMembershipLittleToBigBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgAll, @NonNull View bgTagAndContent, @NonNull AppCompatTextView content,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivContentTag,
      @NonNull ShapeableImageView ivUserAvatar, @NonNull LinearLayout llTvUpgradeAndTip,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView tvBtnSubTitle,
      @NonNull AppCompatTextView tvBtnTip, @NonNull AppCompatTextView tvBtnTitle) {
    this.rootView = rootView;
    this.bgAll = bgAll;
    this.bgTagAndContent = bgTagAndContent;
    this.content = content;
    this.ivClose = ivClose;
    this.ivContentTag = ivContentTag;
    this.ivUserAvatar = ivUserAvatar;
    this.llTvUpgradeAndTip = llTvUpgradeAndTip;
    this.title = title;
    this.tvBtnSubTitle = tvBtnSubTitle;
    this.tvBtnTip = tvBtnTip;
    this.tvBtnTitle = tvBtnTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeVipMembershipLittleToBigBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached, so
    // the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeVipMembershipLittleToBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for its type; attaching is
    // left to the addView below, which runs only under the caller's flag and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_home_vip_membership_little_to_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeVipMembershipLittleToBigBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id it is about to search for before the lookup, so a break out of this
    // labeled block leaves id naming the first view not found; e.g. if bg_all and
    // bg_tag_and_content exist but content does not, id is R.id.content at the throw.
    missingId: {
      id = R.id.bg_all;
      View bgAll = ViewBindings.findChildViewById(rootView, R.id.bg_all);
      if (bgAll == null) {
        break missingId;
      }

      id = R.id.bg_tag_and_content;
      View bgTagAndContent = ViewBindings.findChildViewById(rootView, R.id.bg_tag_and_content);
      if (bgTagAndContent == null) {
        break missingId;
      }

      id = R.id.content;
      // The result type is taken from the variable, so a view with this id of another class fails
      // with ClassCastException here rather than with the missing-id exception.
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_content_tag;
      AppCompatImageView ivContentTag = ViewBindings.findChildViewById(rootView, R.id.iv_content_tag);
      if (ivContentTag == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      ShapeableImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, R.id.iv_user_avatar);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ll_tv_upgrade_and_tip;
      LinearLayout llTvUpgradeAndTip = ViewBindings.findChildViewById(rootView, R.id.ll_tv_upgrade_and_tip);
      if (llTvUpgradeAndTip == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_btn_sub_title;
      AppCompatTextView tvBtnSubTitle = ViewBindings.findChildViewById(rootView, R.id.tv_btn_sub_title);
      if (tvBtnSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_btn_tip;
      AppCompatTextView tvBtnTip = ViewBindings.findChildViewById(rootView, R.id.tv_btn_tip);
      if (tvBtnTip == null) {
        break missingId;
      }

      id = R.id.tv_btn_title;
      AppCompatTextView tvBtnTitle = ViewBindings.findChildViewById(rootView, R.id.tv_btn_title);
      if (tvBtnTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; a root that is not a ConstraintLayout
      // fails with ClassCastException here.
      return new LayoutHomeVipMembershipLittleToBigBinding((ConstraintLayout) rootView, bgAll,
          bgTagAndContent, content, ivClose, ivContentTag, ivUserAvatar, llTvUpgradeAndTip, title,
          tvBtnSubTitle, tvBtnTip, tvBtnTitle);
    }
    // Converts the numeric id into its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
