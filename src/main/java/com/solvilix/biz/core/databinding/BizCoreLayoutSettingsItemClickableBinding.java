/*
 * Binds LayoutIds.biz_core_layout_settings_item_clickable: a LinearLayout root with a View under
 * id_setting_divider and TextViews under id_setting_tv_info and id_setting_tv_label. inflate
 * creates the tree and defers to bind, which looks up the three ids in order. bind either returns
 * an instance with all fields set or throws a NullPointerException naming the first id it could
 * not find.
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

public final class BizCoreLayoutSettingsItemClickableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so a view of any class under this id satisfies the lookup with no class
   * check.
   */
  @NonNull
  public final View idSettingDivider;

  @NonNull
  public final TextView idSettingTvInfo;

  @NonNull
  public final TextView idSettingTvLabel;

  private BizCoreLayoutSettingsItemClickableBinding(@NonNull LinearLayout rootView,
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
  public static BizCoreLayoutSettingsItemClickableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizCoreLayoutSettingsItemClickableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately by addView, so a true attachToParent with a null parent throws
    // a NullPointerException there.
    View root = inflater.inflate(LayoutIds.biz_core_layout_settings_item_clickable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizCoreLayoutSettingsItemClickableBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported
    int id;
    // Lookups run divider, info, label; the first null breaks out with id naming that view, and
    // later ids are not checked.
    missingId: {
      id = ViewIds.id_setting_divider;
      View idSettingDivider = ViewBindings.findChildViewById(rootView, id);
      if (idSettingDivider == null) {
        break missingId;
      }

      id = ViewIds.id_setting_tv_info;
      // Assigning to TextView checks the class, so a non-TextView with this id throws
      // ClassCastException rather than the missing-view message.
      TextView idSettingTvInfo = ViewBindings.findChildViewById(rootView, id);
      if (idSettingTvInfo == null) {
        break missingId;
      }

      id = ViewIds.id_setting_tv_label;
      TextView idSettingTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (idSettingTvLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new BizCoreLayoutSettingsItemClickableBinding((LinearLayout) rootView,
          idSettingDivider, idSettingTvInfo, idSettingTvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
