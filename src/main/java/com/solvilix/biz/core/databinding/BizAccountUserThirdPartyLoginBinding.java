/*
 * Wraps a layout whose root is a FrameLayout and exposes no child views, so binding needs no ID
 * lookups. inflate creates the tree and passes it to bind, which only checks for null and casts.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;

public final class BizAccountUserThirdPartyLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BizAccountUserThirdPartyLoginBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizAccountUserThirdPartyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizAccountUserThirdPartyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.biz_account_user_third_party_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizAccountUserThirdPartyLoginBinding bind(@NonNull View rootView) {
    // With no child views to resolve, a null root is the only failure reported by a check. The
    // message names the parameter rather than a resource ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails this cast with ClassCastException.
    return new BizAccountUserThirdPartyLoginBinding((FrameLayout) rootView);
  }
}
