/*
 * Binds LayoutIds.biz_core_layout_settings_item_toggle: a LinearLayout root holding a divider
 * View, a SwitchCompat under id_setting_switch and a TextView under id_setting_tv_label. Both
 * inflate overloads delegate to bind after inflating. bind checks the divider, switch and label
 * ids in that order and stops at the first one absent, throwing a NullPointerException that names
 * it.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.res.ViewIds;
import app.res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BizCoreLayoutSettingsItemToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View, so no class is required of the view under id_setting_divider.
   */
  @NonNull
  public final View idSettingDivider;

  /**
   * The androidx.appcompat SwitchCompat; a view under id_setting_switch of a class that is not a
   * SwitchCompat or a subclass throws ClassCastException on assignment in bind.
   */
  @NonNull
  public final SwitchCompat idSettingSwitch;

  @NonNull
  public final TextView idSettingTvLabel;

  private BizCoreLayoutSettingsItemToggleBinding(@NonNull LinearLayout rootView,
      @NonNull View idSettingDivider, @NonNull SwitchCompat idSettingSwitch,
      @NonNull TextView idSettingTvLabel) {
    this.rootView = rootView;
    this.idSettingDivider = idSettingDivider;
    this.idSettingSwitch = idSettingSwitch;
    this.idSettingTvLabel = idSettingTvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizCoreLayoutSettingsItemToggleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizCoreLayoutSettingsItemToggleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView so that the parent's layout params still apply during
    // inflation; a null parent with attachToParent true fails there.
    View root = inflater.inflate(LayoutIds.biz_core_layout_settings_item_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizCoreLayoutSettingsItemToggleBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported
    int id;
    // For example, with the divider present and the switch absent, the break leaves id set to
    // id_setting_switch, which becomes the reported name.
    missingId: {
      id = ViewIds.id_setting_divider;
      View idSettingDivider = ViewBindings.findChildViewById(rootView, id);
      if (idSettingDivider == null) {
        break missingId;
      }

      id = ViewIds.id_setting_switch;
      SwitchCompat idSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (idSettingSwitch == null) {
        break missingId;
      }

      id = ViewIds.id_setting_tv_label;
      TextView idSettingTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (idSettingTvLabel == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so a root of another class throws
      // ClassCastException.
      return new BizCoreLayoutSettingsItemToggleBinding((LinearLayout) rootView, idSettingDivider,
          idSettingSwitch, idSettingTvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
