/*
 * Inflates the dialog_ai_speak_buy_vip layout and binds its LinearLayoutCompat root and two
 * TextViews. bind looks up tv_buy_vip first and tv_give_up second, so when both are absent only
 * tv_buy_vip is reported in the NullPointerException.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class DialogSelvoDexBuyVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView tvBuyVip;

  @NonNull
  public final TextView tvGiveUp;

  private DialogSelvoDexBuyVipBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView tvBuyVip,
      @NonNull TextView tvGiveUp) {
    this.rootView = rootView;
    this.tvBuyVip = tvBuyVip;
    this.tvGiveUp = tvGiveUp;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelvoDexBuyVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelvoDexBuyVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The views bound below must exist in the dialog_ai_speak_buy_vip resource; removing
    // tv_buy_vip or tv_give_up from it makes bind throw.
    View root = inflater.inflate(LayoutIds.dialog_ai_speak_buy_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelvoDexBuyVipBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that its last value is still in scope for the
    // error path after the block.
    int id;
    missingId: {
      id = ViewIds.tv_buy_vip;
      TextView tvBuyVip = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyVip == null) {
        break missingId;
      }

      id = ViewIds.tv_give_up;
      TextView tvGiveUp = ViewBindings.findChildViewById(rootView, id);
      if (tvGiveUp == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat. getRoot returns it with that type so callers can
      // use its methods without a cast.
      return new DialogSelvoDexBuyVipBinding((LinearLayoutCompat) rootView, tvBuyVip, tvGiveUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
