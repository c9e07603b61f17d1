/*
 * Binds LayoutIds.biz_core_layout_settings_area, whose LinearLayout root contains a LinearLayout
 * with id container and a TextView with id tv_title. Both inflate methods end in bind, which
 * checks the two ids in order and throws naming the first one absent.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;
import app.res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BizCoreLayoutSettingsAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id among the root's children, so this is a separate LinearLayout from rootView, not
   * the root itself.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvTitle;

  private BizCoreLayoutSettingsAreaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizCoreLayoutSettingsAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizCoreLayoutSettingsAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching keeps the parent's layout params; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.biz_core_layout_settings_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizCoreLayoutSettingsAreaBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported
    int id;
    // If container is missing, the block exits before tv_title is checked, and the message names
    // container.
    missingId: {
      id = ViewIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout applies to the root only; a different root class throws
      // ClassCastException.
      return new BizCoreLayoutSettingsAreaBinding((LinearLayout) rootView, container, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
