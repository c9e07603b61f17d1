/*
 * Binds the item_vocabulary_explanation_word layout: a LinearLayout root holding a lock image and
 * a word text. bind looks up those two children by id, reuses the root itself as llWordContainer,
 * and throws an exception naming the first absent child.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemVocabularyExplanationWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivLock;

  /**
   * The same object as the root view: bind stores the cast root here, so this field and getRoot
   * return one instance.
   */
  @NonNull
  public final LinearLayout llWordContainer;

  @NonNull
  public final TextView tvWord;

  private ItemVocabularyExplanationWordBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivLock, @NonNull LinearLayout llWordContainer,
      @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.ivLock = ivLock;
    this.llWordContainer = llWordContainer;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVocabularyExplanationWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVocabularyExplanationWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null it only supplies layout params, since attachToRoot is false; the
    // attach is done next.
    View root = inflater.inflate(R.layout.item_vocabulary_explanation_word, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVocabularyExplanationWordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so this step can never break out of the block,
      // and id is not updated for it.
      LinearLayout llWordContainer = (LinearLayout) rootView;

      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      return new ItemVocabularyExplanationWordBinding((LinearLayout) rootView, ivLock,
          llWordContainer, tvWord);
    }
    // id can only be R.id.iv_lock or R.id.tv_word here, the two ids that were looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
