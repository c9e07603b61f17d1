/*
 * Binds the chat purchase dialog layout: a ConstraintLayout root with dismiss and purchase
 * buttons, a header gradient view, close and illustration images, three feature icons in a
 * features row, a title and a subtitle. The inflate overloads produce the tree and hand it to
 * bind. bind checks all twelve children one at a time in a fixed order and stops at the first id
 * it cannot find, reporting it by resource name. Once constructed, every public field refers to a
 * view that was present in the tree.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class DialogChatPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDismiss;

  @NonNull
  public final TextView btnPurchase;

  @NonNull
  public final ConstraintLayout clDialogRoot;

  @NonNull
  public final View headerGradient;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivFeatureGrammar;

  @NonNull
  public final AppCompatImageView ivFeatureScenes;

  @NonNull
  public final AppCompatImageView ivFeatureUnlimited;

  @NonNull
  public final AppCompatImageView ivIllustration;

  @NonNull
  public final LinearLayout llFeatures;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind calls it only once every lookup has succeeded, so no argument is null.
   */
  private DialogChatPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDismiss, @NonNull TextView btnPurchase,
      @NonNull ConstraintLayout clDialogRoot, @NonNull View headerGradient,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivFeatureGrammar,
      @NonNull AppCompatImageView ivFeatureScenes, @NonNull AppCompatImageView ivFeatureUnlimited,
      @NonNull AppCompatImageView ivIllustration, @NonNull LinearLayout llFeatures,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnPurchase = btnPurchase;
    this.clDialogRoot = clDialogRoot;
    this.headerGradient = headerGradient;
    this.ivClose = ivClose;
    this.ivFeatureGrammar = ivFeatureGrammar;
    this.ivFeatureScenes = ivFeatureScenes;
    this.ivFeatureUnlimited = ivFeatureUnlimited;
    this.ivIllustration = ivIllustration;
    this.llFeatures = llFeatures;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the root then has no container from which to
    // take layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params here; the view joins parent only through the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.dialog_chat_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatPurchaseBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.btn_dismiss;
      TextView btnDismiss = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = ViewIds.btn_purchase;
      TextView btnPurchase = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      // The root serves as clDialogRoot without a lookup. The cast runs after both buttons are
      // found, so a missing button is reported before a root that is not a ConstraintLayout.
      ConstraintLayout clDialogRoot = (ConstraintLayout) rootView;

      id = ViewIds.header_gradient;
      // Held as a plain View, so any view type with this id is accepted.
      View headerGradient = ViewBindings.findChildViewById(rootView, id);
      if (headerGradient == null) {
        break missingId;
      }

      id = ViewIds.iv_close;
      // The cast is to AppCompatImageView, so a plain ImageView carrying this id would throw
      // ClassCastException here.
      AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.iv_feature_grammar;
      AppCompatImageView ivFeatureGrammar =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFeatureGrammar == null) {
        break missingId;
      }

      id = ViewIds.iv_feature_scenes;
      AppCompatImageView ivFeatureScenes =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFeatureScenes == null) {
        break missingId;
      }

      id = ViewIds.iv_feature_unlimited;
      AppCompatImageView ivFeatureUnlimited =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFeatureUnlimited == null) {
        break missingId;
      }

      id = ViewIds.iv_illustration;
      AppCompatImageView ivIllustration =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIllustration == null) {
        break missingId;
      }

      id = ViewIds.ll_features;
      // The feature icons are looked up from the root like every other child, not from inside
      // llFeatures, so the search does not depend on where they sit in the tree.
      LinearLayout llFeatures = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFeatures == null) {
        break missingId;
      }

      id = ViewIds.tv_subtitle;
      TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; it is the same object already
      // held as clDialogRoot.
      return new DialogChatPurchaseBinding((ConstraintLayout) rootView, btnDismiss, btnPurchase,
          clDialogRoot, headerGradient, ivClose, ivFeatureGrammar, ivFeatureScenes,
          ivFeatureUnlimited, ivIllustration, llFeatures, tvSubtitle, tvTitle);
    }
    // id names the first lookup that returned null, for example iv_feature_scenes when grammar was
    // found but scenes was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
