/*
 * Gives direct access to four TextView children of a layout whose root is a LinearLayout. inflate
 * builds the tree and calls bind. bind resolves tv_agree, tv_disagree, tv_privacy_policy and
 * tv_protocol in that order. The private constructor is reached only when all four resolve.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class BizAccountUserNotifyProtocalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvDisagree;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvProtocol;

  /**
   * The constructor is private so that every instance passes through bind's checks, which
   * guarantee all four TextView fields are non-null.
   */
  private BizAccountUserNotifyProtocalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAgree, @NonNull TextView tvDisagree, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvProtocol) {
    this.rootView = rootView;
    this.tvAgree = tvAgree;
    this.tvDisagree = tvDisagree;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvProtocol = tvProtocol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizAccountUserNotifyProtocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizAccountUserNotifyProtocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when a parent is given, so the parent only lends layout parameters.
    // Attaching with a true flag needs a non-null parent.
    View root = inflater.inflate(LayoutIds.biz_account_user_notify_protocal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizAccountUserNotifyProtocalBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // A failed lookup leaves id at that view's ID and ends the search. For example, if tv_agree
    // and tv_disagree resolve but tv_privacy_policy does not, tv_protocol is never looked up and
    // the message names tv_privacy_policy.
    missingId: {
      id = ViewIds.tv_agree;
      // findChildViewById casts without checking, so a non-TextView under this ID fails here with
      // ClassCastException instead of reaching the missing-view throw.
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = ViewIds.tv_disagree;
      TextView tvDisagree = ViewBindings.findChildViewById(rootView, id);
      if (tvDisagree == null) {
        break missingId;
      }

      id = ViewIds.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = ViewIds.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root class fails with
      // ClassCastException.
      return new BizAccountUserNotifyProtocalBinding((LinearLayout) rootView, tvAgree, tvDisagree,
          tvPrivacyPolicy, tvProtocol);
    }
    // The resource name, in package:type/entry form, replaces the numeric ID in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
