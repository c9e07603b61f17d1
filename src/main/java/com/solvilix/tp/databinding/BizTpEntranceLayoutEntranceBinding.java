/*
 * Binds the views of the entrance layout to typed final fields: a FrameLayout root holding a
 * button, a content container, an indicator, cover and title images, and three text views. Callers
 * either use inflate, which builds the view tree and passes its root to bind, or call bind
 * directly on a tree they already hold. bind looks up each child id in a fixed order. It either
 * returns an instance with every field set or throws, so a returned binding never holds a null
 * view. The instance only keeps references and does not change the views.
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

import com.solvilix.biz.base.cview.PrettyShapeImageView;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

import app.resid.ViewIds;
import app.resid.LayoutIds;

public final class BizTpEntranceLayoutEntranceBinding implements ViewBinding {
  /**
   * Root of the layout and the value of getRoot. bind casts the view it receives to FrameLayout,
   * and every other field refers to a view found under it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button entranceBtnWelriZaEnter;

  @NonNull
  public final LinearLayout entranceContentRoot;

  @NonNull
  public final RelativeLayout entranceIndicator;

  @NonNull
  public final PrettyShapeImageView entranceIvPlanCover;

  @NonNull
  public final ImageView entranceIvPlanTitle;

  @NonNull
  public final TextView entranceSwitchButton;

  @NonNull
  public final TextView entranceTvPlanDes;

  @NonNull
  public final TextView entranceTvPlanLabel;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private BizTpEntranceLayoutEntranceBinding(@NonNull FrameLayout rootView,
      @NonNull Button entranceBtnWelriZaEnter, @NonNull LinearLayout entranceContentRoot,
      @NonNull RelativeLayout entranceIndicator, @NonNull PrettyShapeImageView entranceIvPlanCover,
      @NonNull ImageView entranceIvPlanTitle, @NonNull TextView entranceSwitchButton,
      @NonNull TextView entranceTvPlanDes, @NonNull TextView entranceTvPlanLabel) {
    this.rootView = rootView;
    this.entranceBtnWelriZaEnter = entranceBtnWelriZaEnter;
    this.entranceContentRoot = entranceContentRoot;
    this.entranceIndicator = entranceIndicator;
    this.entranceIvPlanCover = entranceIvPlanCover;
    this.entranceIvPlanTitle = entranceIvPlanTitle;
    this.entranceSwitchButton = entranceSwitchButton;
    this.entranceTvPlanDes = entranceTvPlanDes;
    this.entranceTvPlanLabel = entranceTvPlanLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpEntranceLayoutEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpEntranceLayoutEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false, so parent only supplies layout params, and the addView
    // below does any attaching. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(LayoutIds.biz_tp_entrance_layout_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown while root is
    // already a child of parent.
    return bind(root);
  }

  @NonNull
  public static BizTpEntranceLayoutEntranceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Every break leaves this block, skips the return and lands on the error path, with id holding
    // the lookup that failed. For example, if the cover image is absent, the first three lookups
    // succeed, id is left at entrance_iv_plan_cover, and the exception names that resource.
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

      id = ViewIds.entrance_iv_plan_cover;
      PrettyShapeImageView entranceIvPlanCover = ViewBindings.findChildViewById(rootView, id);
      if (entranceIvPlanCover == null) {
        break missingId;
      }

      id = ViewIds.entrance_iv_plan_title;
      ImageView entranceIvPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (entranceIvPlanTitle == null) {
        break missingId;
      }

      id = ViewIds.entrance_switch_button;
      TextView entranceSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (entranceSwitchButton == null) {
        break missingId;
      }

      id = ViewIds.entrance_tv_plan_des;
      TextView entranceTvPlanDes = ViewBindings.findChildViewById(rootView, id);
      if (entranceTvPlanDes == null) {
        break missingId;
      }

      id = ViewIds.entrance_tv_plan_label;
      TextView entranceTvPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (entranceTvPlanLabel == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view. The cast throws ClassCastException if
      // the root passed in is not a FrameLayout.
      return new BizTpEntranceLayoutEntranceBinding((FrameLayout) rootView,
          entranceBtnWelriZaEnter, entranceContentRoot, entranceIndicator, entranceIvPlanCover,
          entranceIvPlanTitle, entranceSwitchButton, entranceTvPlanDes, entranceTvPlanLabel);
    }
    // Turns the numeric id into its resource name so the message is readable. Throwing here keeps
    // bind's NonNull return instead of handing back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
