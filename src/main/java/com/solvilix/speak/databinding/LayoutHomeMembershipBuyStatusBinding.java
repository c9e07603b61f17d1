/*
 * Binds layout_home_membership_buy_status, a LinearLayout root holding two TextViews, buy and num.
 * inflate inflates the layout and passes its root to bind. bind resolves buy, then num, and throws
 * with the name of the first one absent. statisticInfo is the root itself, the same object getRoot
 * returns.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeMembershipBuyStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buy;

  @NonNull
  public final TextView num;

  @NonNull
  public final LinearLayout statisticInfo;

  private LayoutHomeMembershipBuyStatusBinding(@NonNull LinearLayout rootView, @NonNull TextView buy,
      @NonNull TextView num, @NonNull LinearLayout statisticInfo) {
    this.rootView = rootView;
    this.buy = buy;
    this.num = num;
    this.statisticInfo = statisticInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeMembershipBuyStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeMembershipBuyStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflated root its layout params without attaching it. When
    // attachToParent is true, the root is then added with parent.addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_home_membership_buy_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeMembershipBuyStatusBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buy;
      TextView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.num;
      TextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      // The root is cast rather than looked up because findChildViewById only searches the root's
      // children. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout statisticInfo = (LinearLayout) rootView;

      return new LayoutHomeMembershipBuyStatusBinding((LinearLayout) rootView, buy, num,
          statisticInfo);
    }
    // Only reached by a break, with id still holding the failing id. If buy exists but num does
    // not, the message ends in the package:id/num name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
