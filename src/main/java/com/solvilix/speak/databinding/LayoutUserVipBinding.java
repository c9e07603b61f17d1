/*
 * Binds the VIP card layout: a card root holding left and right background images, a detail
 * container, a badge image, and name and description text views. The inflate overloads inflate the
 * layout and pass its root to bind. bind checks six child ids in a fixed order and builds the
 * binding only when every one resolves; otherwise it throws, naming the first id that was not
 * found. The containerBgVip field refers to the root card itself rather than to a child.
 */
package com.solvilix.speak.databinding;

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

import com.solvilix.speak.R;

public final class LayoutUserVipBinding implements ViewBinding {
  /**
   * Card returned by getRoot. bind stores this same object in containerBgVip.
   */
  @NonNull
  private final androidx.cardview.widget.CardView rootView;

  @NonNull
  public final ImageView bgLeft;

  @NonNull
  public final ImageView bgRight;

  @NonNull
  public final androidx.cardview.widget.CardView containerBgVip;

  @NonNull
  public final LinearLayout containerVipDetail;

  @NonNull
  public final ImageView ivVipBadge;

  @NonNull
  public final TextView tvVipDesc;

  @NonNull
  public final TextView tvVipName;

  private LayoutUserVipBinding(@NonNull androidx.cardview.widget.CardView rootView,
      @NonNull ImageView bgLeft, @NonNull ImageView bgRight,
      @NonNull androidx.cardview.widget.CardView containerBgVip,
      @NonNull LinearLayout containerVipDetail, @NonNull ImageView ivVipBadge,
      @NonNull TextView tvVipDesc, @NonNull TextView tvVipName) {
    this.rootView = rootView;
    this.bgLeft = bgLeft;
    this.bgRight = bgRight;
    this.containerBgVip = containerBgVip;
    this.containerVipDetail = containerVipDetail;
    this.ivVipBadge = ivVipBadge;
    this.tvVipDesc = tvVipDesc;
    this.tvVipName = tvVipName;
  }

  @Override
  @NonNull
  public androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserVipBinding bind(@NonNull View rootView) {
    // The lookup order is bg_left, bg_right, container_vip_detail, iv_vip_badge, tv_vip_desc,
    // tv_vip_name. id keeps the current one so the break reports it. If both iv_vip_badge and
    // tv_vip_name are missing, the exception names iv_vip_badge.
    int id;
    missingId: {
      id = R.id.bg_left;
      ImageView bgLeft = ViewBindings.findChildViewById(rootView, id);
      if (bgLeft == null) {
        break missingId;
      }

      id = R.id.bg_right;
      ImageView bgRight = ViewBindings.findChildViewById(rootView, id);
      if (bgRight == null) {
        break missingId;
      }

      // This view is not searched for; the root is cast instead. A root that is not a CardView
      // throws ClassCastException here, after both background images were already found.
      androidx.cardview.widget.CardView containerBgVip = (androidx.cardview.widget.CardView) rootView;

      id = R.id.container_vip_detail;
      LinearLayout containerVipDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerVipDetail == null) {
        break missingId;
      }

      id = R.id.iv_vip_badge;
      ImageView ivVipBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivVipBadge == null) {
        break missingId;
      }

      id = R.id.tv_vip_desc;
      TextView tvVipDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDesc == null) {
        break missingId;
      }

      id = R.id.tv_vip_name;
      TextView tvVipName = ViewBindings.findChildViewById(rootView, id);
      if (tvVipName == null) {
        break missingId;
      }

      return new LayoutUserVipBinding((androidx.cardview.widget.CardView) rootView, bgLeft, bgRight,
          containerBgVip, containerVipDetail, ivVipBadge, tvVipDesc, tvVipName);
    }
    // getResourceName turns the numeric id left from the failed lookup into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutUserVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below, so the
    // method returns the layout's own root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_user_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
