/*
 * Wraps an already inflated view: bind finds the three style icons, the word list, the know button
 * and the word count below it and stores them with the root. No inflate is offered and the root is
 * not cast, so getRoot returns exactly the view passed to bind. A single missing view stops the
 * whole bind, so no instance is ever built with a partial set.
 */
package com.solvilix.speak.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import android.widget.ImageView;
import android.widget.TextView;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

/**
 * Binds layout_cross_learning_in_use: the words the lesson marks for the user, with the icons of their sources, the word count and "got it". It is inflated from a ViewStub of the cross-learning dialog, which binds it
 * from the dialog's root, so the root here is the view it was bound from.
 */
public final class LayoutCrossLearningInUseBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivTextStyle1;

  @NonNull
  public final ImageView ivTextStyle2;

  @NonNull
  public final ImageView ivTextStyle3;

  /**
   * Typed as LoadingRecyclerView, so callers use that class directly without casting.
   */
  @NonNull
  public final LoadingRecyclerView recyclerView;

  @NonNull
  public final TextView tvKnow;

  @NonNull
  public final TextView tvWordCount;

  private LayoutCrossLearningInUseBinding(@NonNull View rootView, @NonNull ImageView ivTextStyle1, @NonNull ImageView ivTextStyle2, @NonNull ImageView ivTextStyle3, @NonNull LoadingRecyclerView recyclerView, @NonNull TextView tvKnow, @NonNull TextView tvWordCount) {
    this.rootView = rootView;
    this.ivTextStyle1 = ivTextStyle1;
    this.ivTextStyle2 = ivTextStyle2;
    this.ivTextStyle3 = ivTextStyle3;
    this.recyclerView = recyclerView;
    this.tvKnow = tvKnow;
    this.tvWordCount = tvWordCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCrossLearningInUseBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first view not found. The order
    // runs iv_text_style1, 2, 3, recycler_view, tv_know, tv_word_count: with tv_know and
    // iv_text_style2 both absent, iv_text_style2 is reported.
    missingId: {
      id = R.id.iv_text_style1;
      // findChildViewById searches below the root and returns null when no view has the ID.
      ImageView ivTextStyle1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTextStyle1 == null) {
        break missingId;
      }
      id = R.id.iv_text_style2;
      ImageView ivTextStyle2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTextStyle2 == null) {
        break missingId;
      }
      id = R.id.iv_text_style3;
      ImageView ivTextStyle3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTextStyle3 == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      LoadingRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.tv_know;
      TextView tvKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }
      id = R.id.tv_word_count;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }
      // The root is passed on as it came, with no cast.
      return new LayoutCrossLearningInUseBinding(rootView, ivTextStyle1, ivTextStyle2, ivTextStyle3, recyclerView, tvKnow, tvWordCount);
    }
    // The integer ID becomes its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
