/*
 * Binds LayoutIds.cview_tab_item, whose whole layout is a single TextView. bind therefore needs no
 * id lookups and exposes that view both as the root and as textTab.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;

public final class CviewTabItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same TextView instance as rootView.
   */
  @NonNull
  public final TextView textTab;

  private CviewTabItemBinding(@NonNull TextView rootView, @NonNull TextView textTab) {
    this.rootView = rootView;
    this.textTab = textTab;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CviewTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CviewTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.cview_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CviewTabItemBinding bind(@NonNull View rootView) {
    // There are no child lookups that could fail on a null argument, so this explicit check is
    // what turns a null argument into a NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException if the layout root is not a TextView.
    TextView textTab = (TextView) rootView;

    return new CviewTabItemBinding((TextView) rootView, textTab);
  }
}
