/*
 * Binds a second variant of the entrance layout to typed fields: a button, a content container, an
 * indicator, a label, a switch text view, a subtitle and an icon image, plus the root FrameLayout
 * itself exposed as entranceRoot. inflate creates the tree from the v2 layout and hands its root
 * to bind, and bind can also be called on an existing tree. Lookups run in a fixed order and stop
 * at the first missing id. That id is reported by resource name in a thrown exception, so any
 * returned binding has every field set.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class BizTpEntranceLayoutEntranceV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button entranceBtnWelriZaEnter;

  @NonNull
  public final LinearLayout entranceContentRoot;

  @NonNull
  public final RelativeLayout entranceIndicator;

  /**
   * Same object as rootView: bind casts the root instead of looking it up, so this field and
   * getRoot return one FrameLayout.
   */
  @NonNull
  public final FrameLayout entranceRoot;

  @NonNull
  public final TextView entranceSwitchButton;

  @NonNull
  public final TextView entranceTvPlanLabel;

  @NonNull
  public final TextView entranceTvSubtitle;

  @NonNull
  public final ImageView ivEntranceIcon;

  /**
   * Private, so that only bind creates instances, after its null checks.
   */
  private BizTpEntranceLayoutEntranceV2Binding(@NonNull FrameLayout rootView,
      @NonNull Button entranceBtnWelriZaEnter, @NonNull LinearLayout entranceContentRoot,
      @NonNull RelativeLayout entranceIndicator, @NonNull FrameLayout entranceRoot,
      @NonNull TextView entranceSwitchButton, @NonNull TextView entranceTvPlanLabel,
      @NonNull TextView entranceTvSubtitle, @NonNull ImageView ivEntranceIcon) {
    this.rootView = rootView;
    this.entranceBtnWelriZaEnter = entranceBtnWelriZaEnter;
    this.entranceContentRoot = entranceContentRoot;
    this.entranceIndicator = entranceIndicator;
    this.entranceRoot = entranceRoot;
    this.entranceSwitchButton = entranceSwitchButton;
    this.entranceTvPlanLabel = entranceTvPlanLabel;
    this.entranceTvSubtitle = entranceTvSubtitle;
    this.ivEntranceIcon = ivEntranceIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpEntranceLayoutEntranceV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpEntranceLayoutEntranceV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here and addView is called separately, so the root is attached, if at all,
    // before bind runs. A parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.biz_tp_entrance_layout_entrance_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpEntranceLayoutEntranceV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = ViewIds.entrance_btn_exam_plan_enter;
      Button entranceBtnWelriZaEnter = ViewBindings.findChildViewById(rootView, id);
      if (entranceBtnWelriZaEnter == null) {
        break missingId;
      }

      id = ViewIds.entrance_content_root;
      LinearLayout entranceContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (entranceContentRoot == null) {
        break missingId;
      }

      id = ViewIds.entrance_indicator;
      RelativeLayout entranceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (entranceIndicator == null) {
        break missingId;
      }

      // The root itself fills the entranceRoot role, so it needs no lookup or null check. A root
      // that is not a FrameLayout throws ClassCastException here, after the first three lookups
      // have already succeeded.
      FrameLayout entranceRoot = (FrameLayout) rootView;

      id = ViewIds.entrance_switch_button;
      TextView entranceSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (entranceSwitchButton == null) {
        break missingId;
      }

      id = ViewIds.entrance_tv_plan_label;
      TextView entranceTvPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (entranceTvPlanLabel == null) {
        break missingId;
      }

      id = ViewIds.entrance_tv_subtitle;
      TextView entranceTvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (entranceTvSubtitle == null) {
        break missingId;
      }

      // Last lookup. If the icon is missing, id is left at iv_entrance_icon and the message names
      // it, even though six lookups before it succeeded.
      id = ViewIds.iv_entrance_icon;
      ImageView ivEntranceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEntranceIcon == null) {
        break missingId;
      }

      return new BizTpEntranceLayoutEntranceV2Binding((FrameLayout) rootView,
          entranceBtnWelriZaEnter, entranceContentRoot, entranceIndicator, entranceRoot,
          entranceSwitchButton, entranceTvPlanLabel, entranceTvSubtitle, ivEntranceIcon);
    }
    // getResourceName maps the int id back to its package:type/entry name, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
