/*
 * Binds a layout with a LinearLayout root and three required children, a Switch and two TextViews,
 * held as final fields. inflate builds the tree and calls bind, which resolves
 * word_head_toggle_paraphrase, word_head_tv_des and word_head_tv_title in that order. The first
 * absent id ends bind with a NullPointerException naming it. A root of another type fails at the
 * cast, and only after all three lookups succeed.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class BizTpWordsLayoutReviewWordHeadlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the platform android.widget.Switch, so the view with this id must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final Switch wordHeadToggleParaphrase;

  @NonNull
  public final TextView wordHeadTvDes;

  @NonNull
  public final TextView wordHeadTvTitle;

  private BizTpWordsLayoutReviewWordHeadlineBinding(@NonNull LinearLayout rootView,
      @NonNull Switch wordHeadToggleParaphrase, @NonNull TextView wordHeadTvDes,
      @NonNull TextView wordHeadTvTitle) {
    this.rootView = rootView;
    this.wordHeadToggleParaphrase = wordHeadToggleParaphrase;
    this.wordHeadTvDes = wordHeadTvDes;
    this.wordHeadTvTitle = wordHeadTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpWordsLayoutReviewWordHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpWordsLayoutReviewWordHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.biz_tp_words_layout_review_word_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpWordsLayoutReviewWordHeadlineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.word_head_toggle_paraphrase;
      Switch wordHeadToggleParaphrase = ViewBindings.findChildViewById(rootView, id);
      if (wordHeadToggleParaphrase == null) {
        break missingId;
      }

      // If the Switch is found but this TextView is not, id now holds word_head_tv_des and the
      // exception names that view.
      id = ViewIds.word_head_tv_des;
      TextView wordHeadTvDes = ViewBindings.findChildViewById(rootView, id);
      if (wordHeadTvDes == null) {
        break missingId;
      }

      id = ViewIds.word_head_tv_title;
      TextView wordHeadTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (wordHeadTvTitle == null) {
        break missingId;
      }

      return new BizTpWordsLayoutReviewWordHeadlineBinding((LinearLayout) rootView,
          wordHeadToggleParaphrase, wordHeadTvDes, wordHeadTvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
