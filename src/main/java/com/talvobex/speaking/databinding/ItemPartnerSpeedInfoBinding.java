/*
 * Wraps the item_partner_speed_info layout, whose root is a single TextView with no children to
 * resolve. inflate builds it, and bind rejects a null root with a NullPointerException before
 * casting.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res2.LayoutIds;

public final class ItemPartnerSpeedInfoBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemPartnerSpeedInfoBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartnerSpeedInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartnerSpeedInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_partner_speed_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartnerSpeedInfoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a TextView. getRoot on the returned holder gives
    // that same view, typed as TextView so text can be set without a further cast.
    return new ItemPartnerSpeedInfoBinding((TextView) rootView);
  }
}
