/*
 * Binds a layout with a LinearLayout root and five required children: an ImageView, a FrameLayout,
 * two TextViews and a plain View. inflate builds the tree and passes it to bind, which looks up
 * the children in field order and constructs the binding only if all five exist. The first missing
 * id produces a NullPointerException that carries its resource name, and a root that is not a
 * LinearLayout fails at the cast after the lookups. The fields are final, so a binding always
 * refers to the views of the tree it was made from.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class BizTpWordsLayoutReviewWordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView wordItemIvAudio;

  @NonNull
  public final FrameLayout wordItemLayoutDefinition;

  @NonNull
  public final TextView wordItemTvContent;

  @NonNull
  public final TextView wordItemTvDefinition;

  /**
   * Declared as a plain View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View wordItemViewShade;

  private BizTpWordsLayoutReviewWordItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView wordItemIvAudio, @NonNull FrameLayout wordItemLayoutDefinition,
      @NonNull TextView wordItemTvContent, @NonNull TextView wordItemTvDefinition,
      @NonNull View wordItemViewShade) {
    this.rootView = rootView;
    this.wordItemIvAudio = wordItemIvAudio;
    this.wordItemLayoutDefinition = wordItemLayoutDefinition;
    this.wordItemTvContent = wordItemTvContent;
    this.wordItemTvDefinition = wordItemTvDefinition;
    this.wordItemViewShade = wordItemViewShade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpWordsLayoutReviewWordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container LayoutParams until
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpWordsLayoutReviewWordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false so that it only shapes the LayoutParams; the
    // optional addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.biz_tp_words_layout_review_word_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpWordsLayoutReviewWordItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.word_item_iv_audio;
      ImageView wordItemIvAudio = ViewBindings.findChildViewById(rootView, id);
      if (wordItemIvAudio == null) {
        break missingId;
      }

      id = ViewIds.word_item_layout_definition;
      FrameLayout wordItemLayoutDefinition = ViewBindings.findChildViewById(rootView, id);
      if (wordItemLayoutDefinition == null) {
        break missingId;
      }

      id = ViewIds.word_item_tv_content;
      TextView wordItemTvContent = ViewBindings.findChildViewById(rootView, id);
      if (wordItemTvContent == null) {
        break missingId;
      }

      id = ViewIds.word_item_tv_definition;
      TextView wordItemTvDefinition = ViewBindings.findChildViewById(rootView, id);
      if (wordItemTvDefinition == null) {
        break missingId;
      }

      // Last check: past this point all five children were found, so the constructor never
      // receives null.
      id = ViewIds.word_item_view_shade;
      View wordItemViewShade = ViewBindings.findChildViewById(rootView, id);
      if (wordItemViewShade == null) {
        break missingId;
      }

      return new BizTpWordsLayoutReviewWordItemBinding((LinearLayout) rootView, wordItemIvAudio,
          wordItemLayoutDefinition, wordItemTvContent, wordItemTvDefinition, wordItemViewShade);
    }
    // id holds the first failing lookup, for example word_item_tv_content when the ImageView and
    // FrameLayout exist but that TextView does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
