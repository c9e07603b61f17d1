/*
 * Inflates item_exam_review_lhs_text_message and binds its LinearLayout root to a message
 * container, an avatar ImageView of the solvilix type and a WordSelectionView for the content.
 * Both inflate overloads end in bind, which looks up the three children in a fixed order. It
 * builds the instance only when all three are found, and otherwise throws naming the first ID that
 * is absent.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvobex.speaking.base.view.WordSelectionView;
import com.solvilix.ui.cview.iv.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemExamReviewLhsTextMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerMsg;

  @NonNull
  public final ImageView ivHeadAi;

  @NonNull
  public final WordSelectionView tvVoiceContent;

  private ItemExamReviewLhsTextMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerMsg, @NonNull ImageView ivHeadAi,
      @NonNull WordSelectionView tvVoiceContent) {
    this.rootView = rootView;
    this.containerMsg = containerMsg;
    this.ivHeadAi = ivHeadAi;
    this.tvVoiceContent = tvVoiceContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReviewLhsTextMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReviewLhsTextMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the root is added by hand only when asked. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(LayoutIds.item_exam_review_lhs_text_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamReviewLhsTextMessageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = ViewIds.container_msg;
      // findChildViewById returns null when no view under rootView has this ID. The assignment
      // also throws ClassCastException if the view with this ID is not a LinearLayout.
      LinearLayout containerMsg = ViewBindings.findChildViewById(rootView, id);
      if (containerMsg == null) {
        break missingId;
      }

      id = ViewIds.iv_head_ai;
      // This ImageView is the solvilix custom type, not android.widget.ImageView; the view in the
      // layout must match.
      ImageView ivHeadAi = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadAi == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_content;
      WordSelectionView tvVoiceContent = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceContent == null) {
        break missingId;
      }

      // The LinearLayout cast ties this binding to a layout whose root is a LinearLayout.
      return new ItemExamReviewLhsTextMessageBinding((LinearLayout) rootView, containerMsg,
          ivHeadAi, tvVoiceContent);
    }
    // id holds the ID of the lookup that failed. For example, if tv_voice_content is missing, the
    // two earlier views resolved and the exception names tv_voice_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
