/*
 * Wraps the item_ugc_in_audit_tip layout, whose root is a single BayTagCustomTextView with no
 * named children. The binding only exposes that root through getRoot(), and bind does no ID
 * lookups.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.speak.common.cview.BayTagCustomTextView;

import androidx.viewbinding.ViewBinding;

public final class ItemUgcInAuditTipBinding implements ViewBinding {
  @NonNull
  private final BayTagCustomTextView rootView;

  private ItemUgcInAuditTipBinding(@NonNull BayTagCustomTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BayTagCustomTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUgcInAuditTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUgcInAuditTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so layout params still come from parent. It is added by hand only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ugc_in_audit_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUgcInAuditTipBinding bind(@NonNull View rootView) {
    // The only failure checks are this null check and the cast below; a root of any other class
    // throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemUgcInAuditTipBinding((BayTagCustomTextView) rootView);
  }
}
