/*
 * Binds the VIP purchase dialog's two image buttons and checks that both exist before any caller
 * can use them. inflate inflates without a parent and passes the result to bind. bind looks up
 * both views, fails as a whole if either is missing, and otherwise builds the binding around the
 * LinearLayout root.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * Binding for dialog_extensive_buy_vip_with_translate: a close icon and the open-VIP button.
 */
public final class DialogExtensiveBuyVipWithTranslateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDialogOpenVip;

  private DialogExtensiveBuyVipWithTranslateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivDialogOpenVip) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivDialogOpenVip = ivDialogOpenVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExtensiveBuyVipWithTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_extensive_buy_vip_with_translate, null, false));
  }

  @NonNull
  public static DialogExtensiveBuyVipWithTranslateBinding bind(@NonNull View rootView) {
    ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
    ImageView ivDialogOpenVip = ViewBindings.findChildViewById(rootView, R.id.iv_dialog_open_vip);
    // Both lookups run before the single check. When both views are absent, the ternary reports
    // iv_close because it tests that one first, so fixing the reported id may bring up the second
    // one on the next run.
    if (ivClose == null || ivDialogOpenVip == null) {
      int id = ivClose == null ? R.id.iv_close : R.id.iv_dialog_open_vip;
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return new DialogExtensiveBuyVipWithTranslateBinding((LinearLayout) rootView, ivClose, ivDialogOpenVip);
  }
}
