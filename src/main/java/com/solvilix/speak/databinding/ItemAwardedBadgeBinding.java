/*
 * Binds item_awarded_badge, a LinearLayout with two images, top and bottom line views and an
 * AutoResizeTextView. Both inflate overloads end in bind, which checks image_awarded, image_badge,
 * image_line_bottom, image_line_top and textview_coins in that order and throws on the first
 * absent one. A returned binding therefore has no null fields, and its root has been cast to
 * LinearLayout.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.AutoResizeTextView;

public final class ItemAwardedBadgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageAwarded;

  @NonNull
  public final ImageView imageBadge;

  /**
   * The two line views are plain View objects. The lookup checks the bottom line before the top
   * one, so a layout missing both reports image_line_bottom.
   */
  @NonNull
  public final View imageLineBottom;

  @NonNull
  public final View imageLineTop;

  /**
   * This field is typed as AutoResizeTextView, so the layout must declare that class at
   * textview_coins. A plain TextView there would fail the assignment in bind with
   * ClassCastException.
   */
  @NonNull
  public final AutoResizeTextView textviewCoins;

  private ItemAwardedBadgeBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageAwarded,
      @NonNull ImageView imageBadge, @NonNull View imageLineBottom, @NonNull View imageLineTop,
      @NonNull AutoResizeTextView textviewCoins) {
    this.rootView = rootView;
    this.imageAwarded = imageAwarded;
    this.imageBadge = imageBadge;
    this.imageLineBottom = imageLineBottom;
    this.imageLineTop = imageLineTop;
    this.textviewCoins = textviewCoins;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAwardedBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAwardedBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params. When
    // attachToParent is true, the explicit addView needs it to be non-null.
    View root = inflater.inflate(R.layout.item_awarded_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAwardedBadgeBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block so the missing id can be reported.
    int id;
    missingId: {
      id = R.id.image_awarded;
      ImageView imageAwarded = ViewBindings.findChildViewById(rootView, id);
      if (imageAwarded == null) {
        break missingId;
      }

      id = R.id.image_badge;
      ImageView imageBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageBadge == null) {
        break missingId;
      }

      id = R.id.image_line_bottom;
      View imageLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (imageLineBottom == null) {
        break missingId;
      }

      id = R.id.image_line_top;
      View imageLineTop = ViewBindings.findChildViewById(rootView, id);
      if (imageLineTop == null) {
        break missingId;
      }

      id = R.id.textview_coins;
      AutoResizeTextView textviewCoins = ViewBindings.findChildViewById(rootView, id);
      if (textviewCoins == null) {
        break missingId;
      }

      return new ItemAwardedBadgeBinding((LinearLayout) rootView, imageAwarded, imageBadge,
          imageLineBottom, imageLineTop, textviewCoins);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
