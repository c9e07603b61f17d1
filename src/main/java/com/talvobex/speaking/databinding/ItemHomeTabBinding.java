/*
 * Wraps the item_home_tab layout, whose root is itself a TabIndicator with no child views bound.
 * inflate creates it, and bind only checks for null and casts.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvobex.speaking.biz.home.sense.TabIndicator;

import app.res2.LayoutIds;

public final class ItemHomeTabBinding implements ViewBinding {
  @NonNull
  private final TabIndicator rootView;

  private ItemHomeTabBinding(@NonNull TabIndicator rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TabIndicator getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTabBinding bind(@NonNull View rootView) {
    // This explicit check is needed because no child lookup would otherwise fail. A null root
    // throws with the message rootView instead of reaching the cast, and a non-TabIndicator root
    // fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemHomeTabBinding((TabIndicator) rootView);
  }
}
