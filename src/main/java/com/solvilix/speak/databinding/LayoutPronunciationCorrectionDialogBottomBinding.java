/*
 * Exposes the twelve required child views of the pronunciation correction dialog's bottom layout,
 * rooted in a ConstraintLayout, as non-null fields. Both inflate overloads build the view tree and
 * hand it to bind, and bind can also be called on a root inflated elsewhere. bind searches for
 * each id in a fixed order. It either returns a fully populated binding or throws a
 * NullPointerException naming the first id it could not find, so code holding a binding can use
 * every field without null checks.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPronunciationCorrectionDialogBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flPlaceImage;

  @NonNull
  public final ImageView ivNoteLogoV2;

  @NonNull
  public final ImageView ivPlaceImage;

  @NonNull
  public final ImageView ivPlaceLogo;

  @NonNull
  public final ImageView ivTipLogoV2;

  /**
   * Typed as plain View, so any widget class carrying this id is accepted.
   */
  @NonNull
  public final View tipContentLineV2;

  @NonNull
  public final TextView tvNoteContent;

  @NonNull
  public final TextView tvNoteContentTitleV2;

  @NonNull
  public final TextView tvPlaceContent;

  @NonNull
  public final TextView tvPlaceTitle;

  @NonNull
  public final TextView tvTipContentV2;

  @NonNull
  public final TextView tvTipTitleV2;

  /**
   * Private: instances come only from bind, after each argument has been checked for null.
   */
  private LayoutPronunciationCorrectionDialogBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flPlaceImage, @NonNull ImageView ivNoteLogoV2,
      @NonNull ImageView ivPlaceImage, @NonNull ImageView ivPlaceLogo,
      @NonNull ImageView ivTipLogoV2, @NonNull View tipContentLineV2, @NonNull TextView tvNoteContent,
      @NonNull TextView tvNoteContentTitleV2, @NonNull TextView tvPlaceContent,
      @NonNull TextView tvPlaceTitle, @NonNull TextView tvTipContentV2,
      @NonNull TextView tvTipTitleV2) {
    this.rootView = rootView;
    this.flPlaceImage = flPlaceImage;
    this.ivNoteLogoV2 = ivNoteLogoV2;
    this.ivPlaceImage = ivPlaceImage;
    this.ivPlaceLogo = ivPlaceLogo;
    this.ivTipLogoV2 = ivTipLogoV2;
    this.tipContentLineV2 = tipContentLineV2;
    this.tvNoteContent = tvNoteContent;
    this.tvNoteContentTitleV2 = tvNoteContentTitleV2;
    this.tvPlaceContent = tvPlaceContent;
    this.tvPlaceTitle = tvPlaceTitle;
    this.tvTipContentV2 = tvTipContentV2;
    this.tvTipTitleV2 = tvTipTitleV2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPronunciationCorrectionDialogBottomBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPronunciationCorrectionDialogBottomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true; the parent still supplies layout
    // params, and addView below does the attaching, throwing if parent is null.
    View root = inflater.inflate(R.layout.layout_pronunciation_correction_dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPronunciationCorrectionDialogBottomBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labelled block lets each failed lookup jump past the constructor to the error path with
    // id still set to the failing resource. Order matters: with both iv_place_logo and
    // tv_note_content absent, iv_place_logo is reported and tv_note_content is never searched.
    missingId: {
      id = R.id.fl_place_image;
      // If a child has this id but is of another class, this cast throws ClassCastException rather
      // than reaching the missing-view message.
      FrameLayout flPlaceImage = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flPlaceImage == null) {
        break missingId;
      }

      id = R.id.iv_note_logo_v2;
      ImageView ivNoteLogoV2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNoteLogoV2 == null) {
        break missingId;
      }

      id = R.id.iv_place_image;
      ImageView ivPlaceImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceImage == null) {
        break missingId;
      }

      id = R.id.iv_place_logo;
      ImageView ivPlaceLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceLogo == null) {
        break missingId;
      }

      id = R.id.iv_tip_logo_v2;
      ImageView ivTipLogoV2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTipLogoV2 == null) {
        break missingId;
      }

      id = R.id.tip_content_line_v2;
      // No cast, unlike the other lookups, matching the field's View type.
      View tipContentLineV2 = ViewBindings.findChildViewById(rootView, id);
      if (tipContentLineV2 == null) {
        break missingId;
      }

      id = R.id.tv_note_content;
      TextView tvNoteContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoteContent == null) {
        break missingId;
      }

      id = R.id.tv_note_content_title_v2;
      TextView tvNoteContentTitleV2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoteContentTitleV2 == null) {
        break missingId;
      }

      id = R.id.tv_place_content;
      TextView tvPlaceContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceContent == null) {
        break missingId;
      }

      id = R.id.tv_place_title;
      TextView tvPlaceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceTitle == null) {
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

      // The root is cast, not searched, so it must be a ConstraintLayout; otherwise a
      // ClassCastException is thrown here after all lookups have succeeded.
      return new LayoutPronunciationCorrectionDialogBottomBinding((ConstraintLayout) rootView,
          flPlaceImage, ivNoteLogoV2, ivPlaceImage, ivPlaceLogo, ivTipLogoV2, tipContentLineV2,
          tvNoteContent, tvNoteContentTitleV2, tvPlaceContent, tvPlaceTitle, tvTipContentV2,
          tvTipTitleV2);
    }
    // Reached only by a break; getResourceName turns the int id into a package:id/name string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
