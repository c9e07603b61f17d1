/*
 * Binds the guardian consent dialog layout to typed fields. inflate turns the layout resource into
 * a view tree, bind looks up ten child views by ID, and the private constructor stores them
 * together with the root FrameLayout. Callers either use an inflate overload or pass an already
 * built tree to bind. Every path ends in bind, so a tree lacking any required child fails the same
 * way. All fields are final, so the binding keeps the same view objects for its whole life.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import app.res.ViewIds;
import app.res.LayoutIds;

/**
 * 监护人同意弹窗布局Binding
 */
public final class DialogGuardianConsentBinding implements ViewBinding {
  /**
   * The view bind received, cast to FrameLayout. getRoot returns it, and every other field is a
   * view found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnRefuse;

  @NonNull
  public final Button btnReview;

  @NonNull
  public final CardView layoutContainer;

  @NonNull
  public final LinearLayout layoutNormal;

  @NonNull
  public final LinearLayout layoutTip;

  @NonNull
  public final TextView tvDialogContent;

  @NonNull
  public final TextView tvDialogTip;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Private so that bind is the only way to create an instance, which means every argument has
   * already passed a null check.
   */
  private DialogGuardianConsentBinding(@NonNull FrameLayout rootView, @NonNull Button btnAgree,
      @NonNull Button btnExit, @NonNull Button btnRefuse, @NonNull Button btnReview,
      @NonNull CardView layoutContainer, @NonNull LinearLayout layoutNormal,
      @NonNull LinearLayout layoutTip, @NonNull TextView tvDialogContent,
      @NonNull TextView tvDialogTip, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnExit = btnExit;
    this.btnRefuse = btnRefuse;
    this.btnReview = btnReview;
    this.layoutContainer = layoutContainer;
    this.layoutNormal = layoutNormal;
    this.layoutTip = layoutTip;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogTip = tvDialogTip;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuardianConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no parent layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuardianConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are resolved against it. The false
    // flag keeps the inflater from attaching, so attachment is done once below, by addView.
    View root = inflater.inflate(LayoutIds.dialog_guardian_consent, parent, false);
    // Needs a non-null parent when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuardianConsentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so when a search returns null and breaks
    // out, id still names the missing view. For example, if btn_agree and btn_exit are found but
    // btn_refuse is not, the exception names btn_refuse and the later lookups never run.
    missingId: {
      id = ViewIds.btn_agree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = ViewIds.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = ViewIds.btn_refuse;
      Button btnRefuse = ViewBindings.findChildViewById(rootView, id);
      if (btnRefuse == null) {
        break missingId;
      }

      id = ViewIds.btn_review;
      Button btnReview = ViewBindings.findChildViewById(rootView, id);
      if (btnReview == null) {
        break missingId;
      }

      id = ViewIds.layout_container;
      CardView layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = ViewIds.layout_normal;
      LinearLayout layoutNormal = ViewBindings.findChildViewById(rootView, id);
      if (layoutNormal == null) {
        break missingId;
      }

      id = ViewIds.layout_tip;
      LinearLayout layoutTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTip == null) {
        break missingId;
      }

      id = ViewIds.tv_dialog_content;
      TextView tvDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogContent == null) {
        break missingId;
      }

      id = ViewIds.tv_dialog_tip;
      TextView tvDialogTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTip == null) {
        break missingId;
      }

      id = ViewIds.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout, even when all
      // child views were found.
      return new DialogGuardianConsentBinding((FrameLayout) rootView, btnAgree, btnExit, btnRefuse,
          btnReview, layoutContainer, layoutNormal, layoutTip, tvDialogContent, tvDialogTip,
          tvDialogTitle);
    }
    // Reached only through a break; turns the numeric ID into its resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
