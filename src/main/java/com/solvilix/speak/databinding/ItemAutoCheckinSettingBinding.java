/*
 * Binds item_auto_checkin_setting, a LinearLayout row with a divider view, a SwitchCompat and two
 * text views. inflate inflates without attaching, optionally adds the root itself, and passes it
 * to bind. bind finds the four ids in a fixed order and throws naming the first missing one. No
 * listeners or text are set here; callers work through the public fields after binding.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class ItemAutoCheckinSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as a plain View, so only View methods such as visibility are available on
   * it without a cast.
   */
  @NonNull
  public final View idSettingDivider;

  @NonNull
  public final SwitchCompat switchAutoCheckin;

  @NonNull
  public final TextView tvAutoCheckin;

  @NonNull
  public final TextView tvAutoCheckinTip;

  private ItemAutoCheckinSettingBinding(@NonNull LinearLayout rootView,
      @NonNull View idSettingDivider, @NonNull SwitchCompat switchAutoCheckin,
      @NonNull TextView tvAutoCheckin, @NonNull TextView tvAutoCheckinTip) {
    this.rootView = rootView;
    this.idSettingDivider = idSettingDivider;
    this.switchAutoCheckin = switchAutoCheckin;
    this.tvAutoCheckin = tvAutoCheckin;
    this.tvAutoCheckinTip = tvAutoCheckinTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoCheckinSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutoCheckinSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while attaching is left to addView, which fails on a null
    // parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_auto_checkin_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutoCheckinSettingBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block so the missing id can be reported.
    int id;
    missingId: {
      id = R.id.id_setting_divider;
      View idSettingDivider = ViewBindings.findChildViewById(rootView, id);
      if (idSettingDivider == null) {
        break missingId;
      }

      // Lookups stop at the first miss. If id_setting_divider is present but switch_auto_checkin
      // is not, the block is left with id set to R.id.switch_auto_checkin, and the two text views
      // are never searched.
      id = R.id.switch_auto_checkin;
      SwitchCompat switchAutoCheckin = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoCheckin == null) {
        break missingId;
      }

      id = R.id.tv_auto_checkin;
      TextView tvAutoCheckin = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoCheckin == null) {
        break missingId;
      }

      id = R.id.tv_auto_checkin_tip;
      TextView tvAutoCheckinTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoCheckinTip == null) {
        break missingId;
      }

      return new ItemAutoCheckinSettingBinding((LinearLayout) rootView, idSettingDivider,
          switchAutoCheckin, tvAutoCheckin, tvAutoCheckinTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
