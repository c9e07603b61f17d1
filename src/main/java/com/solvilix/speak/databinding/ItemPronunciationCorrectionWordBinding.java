/*
 * Binds the item_pronunciation_correction_word layout, whose root view is itself the single
 * TextView, so there are no child lookups and no missing-id path.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;

public final class ItemPronunciationCorrectionWordBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvWord;

  /**
   * rootView and tvWord receive the same object, so callers can use either the ViewBinding root or
   * the named field.
   */
  private ItemPronunciationCorrectionWordBinding(@NonNull TextView rootView,
      @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPronunciationCorrectionWordBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPronunciationCorrectionWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pronunciation_correction_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPronunciationCorrectionWordBinding bind(@NonNull View rootView) {
    // Rejects a null root up front with a NullPointerException naming rootView, before the cast is
    // reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the inflated root to be a TextView; any other view type throws
    // ClassCastException here.
    TextView tvWord = (TextView) rootView;

    return new ItemPronunciationCorrectionWordBinding((TextView) rootView, tvWord);
  }
}
