/*
 * Binds the dialog_newer_guide_content layout, a ConstraintLayout root with three tap rows (each a
 * LinearLayout plus an ImageView), a stub view and three text views. The inflate overloads build
 * the tree and pass its root to bind. bind looks up the ten required ids in a fixed sequence,
 * alphabetical by id, and casts each to its field type. It constructs the binding only once all
 * ten are found; otherwise it throws naming the first absent id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogNewerGuideContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDoubleTap;

  @NonNull
  public final ImageView ivHoldTap;

  @NonNull
  public final ImageView ivSingleTap;

  @NonNull
  public final LinearLayout llDoubleTap;

  @NonNull
  public final LinearLayout llHoldTap;

  @NonNull
  public final LinearLayout llSingleTap;

  @NonNull
  public final View stubCrossLearningNeedBuy;

  @NonNull
  public final TextView tvIknow;

  @NonNull
  public final TextView tvTipContentV2;

  @NonNull
  public final TextView tvTipTitleV2;

  /**
   * Private so that every instance goes through bind, which guarantees all ten references are
   * non-null before construction.
   */
  private DialogNewerGuideContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDoubleTap, @NonNull ImageView ivHoldTap, @NonNull ImageView ivSingleTap,
      @NonNull LinearLayout llDoubleTap, @NonNull LinearLayout llHoldTap,
      @NonNull LinearLayout llSingleTap, @NonNull View stubCrossLearningNeedBuy,
      @NonNull TextView tvIknow, @NonNull TextView tvTipContentV2, @NonNull TextView tvTipTitleV2) {
    this.rootView = rootView;
    this.ivDoubleTap = ivDoubleTap;
    this.ivHoldTap = ivHoldTap;
    this.ivSingleTap = ivSingleTap;
    this.llDoubleTap = llDoubleTap;
    this.llHoldTap = llHoldTap;
    this.llSingleTap = llSingleTap;
    this.stubCrossLearningNeedBuy = stubCrossLearningNeedBuy;
    this.tvIknow = tvIknow;
    this.tvTipContentV2 = tvTipContentV2;
    this.tvTipTitleV2 = tvTipTitleV2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewerGuideContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewerGuideContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false on the inflater call, so inflate returns the layout's own
    // ConstraintLayout root. When attachToParent is true, adding to parent happens right after and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_newer_guide_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewerGuideContentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_double_tap;
      ImageView ivDoubleTap = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleTap == null) {
        break missingId;
      }

      id = R.id.iv_hold_tap;
      ImageView ivHoldTap = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHoldTap == null) {
        break missingId;
      }

      id = R.id.iv_single_tap;
      ImageView ivSingleTap = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSingleTap == null) {
        break missingId;
      }

      id = R.id.ll_double_tap;
      LinearLayout llDoubleTap = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDoubleTap == null) {
        break missingId;
      }

      id = R.id.ll_hold_tap;
      LinearLayout llHoldTap = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHoldTap == null) {
        break missingId;
      }

      id = R.id.ll_single_tap;
      LinearLayout llSingleTap = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSingleTap == null) {
        break missingId;
      }

      id = R.id.stub_cross_learning_need_buy;
      // Held as a plain View with no cast, so this id may sit on any view class without a
      // ClassCastException. Callers needing a specific type must cast it themselves.
      View stubCrossLearningNeedBuy = ViewBindings.findChildViewById(rootView, id);
      if (stubCrossLearningNeedBuy == null) {
        break missingId;
      }

      id = R.id.tv_iknow;
      TextView tvIknow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIknow == null) {
        break missingId;
      }

      id = R.id.tv_tip_content_v2;
      TextView tvTipContentV2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTipContentV2 == null) {
        break missingId;
      }

      id = R.id.tv_tip_title_v2;
      TextView tvTipTitleV2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTipTitleV2 == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new DialogNewerGuideContentBinding((ConstraintLayout) rootView, ivDoubleTap, ivHoldTap,
          ivSingleTap, llDoubleTap, llHoldTap, llSingleTap, stubCrossLearningNeedBuy, tvIknow,
          tvTipContentV2, tvTipTitleV2);
    }
    // Example: if iv_double_tap and iv_hold_tap are present but iv_single_tap is absent, id stops
    // at R.id.iv_single_tap. The message names only that entry, even if later ids are also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
