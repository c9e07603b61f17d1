/*
 * Gives typed, final references to seven child views of a LinearLayout root, so code driving this
 * panel can reach its checkboxes, speed text and icons without searching the tree itself. The only
 * way to get an instance is the static bind method: the caller passes an already inflated root,
 * and bind looks up every child in a fixed order before calling the private constructor. If any
 * child is absent, no instance is made and a NullPointerException naming the first missing id is
 * thrown.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.speak.R;

/**
 * Binding for layout_extensive_review_control_more: the review page's "more" panel: page and interval repeat, speed, font size and vocabulary levels.
 */
public final class LayoutExtensiveReviewControlMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbRepeatPage;

  @NonNull
  public final CheckBox cbRepeatInterval;

  @NonNull
  public final LinearLayout speedContainer;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final ImageView ivFontSize;

  @NonNull
  public final View splitView;

  @NonNull
  public final ImageView ivVocabLevels;

  /**
   * Private so that bind is the only entry point; bind reaches this call only after every lookup
   * succeeded, so each public field is non-null for the life of the instance.
   */
  private LayoutExtensiveReviewControlMoreBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbRepeatPage, @NonNull CheckBox cbRepeatInterval, @NonNull LinearLayout speedContainer, @NonNull TextView tvSpeed, @NonNull ImageView ivFontSize, @NonNull View splitView, @NonNull ImageView ivVocabLevels) {
    this.rootView = rootView;
    this.cbRepeatPage = cbRepeatPage;
    this.cbRepeatInterval = cbRepeatInterval;
    this.speedContainer = speedContainer;
    this.tvSpeed = tvSpeed;
    this.ivFontSize = ivFontSize;
    this.splitView = splitView;
    this.ivVocabLevels = ivVocabLevels;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveReviewControlMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_repeat_page;
      CheckBox cbRepeatPage = ViewBindings.findChildViewById(rootView, id);
      if (cbRepeatPage == null) {
        break missingId;
      }
      id = R.id.cb_repeat_interval;
      CheckBox cbRepeatInterval = ViewBindings.findChildViewById(rootView, id);
      if (cbRepeatInterval == null) {
        break missingId;
      }
      id = R.id.speed_container;
      LinearLayout speedContainer = ViewBindings.findChildViewById(rootView, id);
      if (speedContainer == null) {
        break missingId;
      }
      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }
      id = R.id.iv_font_size;
      ImageView ivFontSize = ViewBindings.findChildViewById(rootView, id);
      if (ivFontSize == null) {
        break missingId;
      }
      id = R.id.split_view;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }
      id = R.id.iv_vocab_levels;
      ImageView ivVocabLevels = ViewBindings.findChildViewById(rootView, id);
      if (ivVocabLevels == null) {
        break missingId;
      }
      return new LayoutExtensiveReviewControlMoreBinding((LinearLayout) rootView, cbRepeatPage, cbRepeatInterval, speedContainer, tvSpeed, ivFontSize, splitView, ivVocabLevels);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
