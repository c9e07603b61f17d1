/*
 * Binds LayoutIds.biz_core_layout_settings_item_long_text, which has a LinearLayout root, a
 * divider View and two TextViews under id_setting_tv_info and id_setting_tv_label. Each inflate
 * overload produces the tree and calls bind. bind resolves the three ids one after another and
 * builds the instance only if all are present. Otherwise it throws a NullPointerException carrying
 * the resource name of the first missing id.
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

public final class BizCoreLayoutSettingsItemLongTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as View, so whatever widget class sits under id_setting_divider is accepted.
   */
  @NonNull
  public final View idSettingDivider;

  @NonNull
  public final TextView idSettingTvInfo;

  @NonNull
  public final TextView idSettingTvLabel;

  private BizCoreLayoutSettingsItemLongTextBinding(@NonNull LinearLayout rootView,
      @NonNull View idSettingDivider, @NonNull TextView idSettingTvInfo,
      @NonNull TextView idSettingTvLabel) {
    this.rootView = rootView;
    this.idSettingDivider = idSettingDivider;
    this.idSettingTvInfo = idSettingTvInfo;
    this.idSettingTvLabel = idSettingTvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizCoreLayoutSettingsItemLongTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizCoreLayoutSettingsItemLongTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding to it happens below and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.biz_core_layout_settings_item_long_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizCoreLayoutSettingsItemLongTextBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported
    int id;
    // The first failed lookup breaks out with id still holding that view's id, which the code
    // after the block turns into the error message.
    missingId: {
      id = ViewIds.id_setting_divider;
      View idSettingDivider = ViewBindings.findChildViewById(rootView, id);
      if (idSettingDivider == null) {
        break missingId;
      }

      id = ViewIds.id_setting_tv_info;
      TextView idSettingTvInfo = ViewBindings.findChildViewById(rootView, id);
      if (idSettingTvInfo == null) {
        break missingId;
      }

      id = ViewIds.id_setting_tv_label;
      // Unlike the divider, this assignment checks the class, so a view of another class under
      // this id throws ClassCastException.
      TextView idSettingTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (idSettingTvLabel == null) {
        break missingId;
      }

      // The root view is cast to LinearLayout; any other root class throws ClassCastException.
      return new BizCoreLayoutSettingsItemLongTextBinding((LinearLayout) rootView, idSettingDivider,
          idSettingTvInfo, idSettingTvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
