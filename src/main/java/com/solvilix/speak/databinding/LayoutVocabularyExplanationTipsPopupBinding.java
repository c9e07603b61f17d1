/*
 * Binds the tips popup layout, whose whole content is a single AppCompatImageView root. bind has
 * no children to look up; it rejects a null view and casts the root. The inflate overloads inflate
 * the layout resource and then call bind on the result.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;

public final class LayoutVocabularyExplanationTipsPopupBinding implements ViewBinding {
  @NonNull
  private final androidx.appcompat.widget.AppCompatImageView rootView;

  private LayoutVocabularyExplanationTipsPopupBinding(
      @NonNull androidx.appcompat.widget.AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public androidx.appcompat.widget.AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVocabularyExplanationTipsPopupBinding bind(@NonNull View rootView) {
    // A null root fails at once with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatImageView throws ClassCastException here.
    return new LayoutVocabularyExplanationTipsPopupBinding((androidx.appcompat.widget.AppCompatImageView) rootView);
  }

  @NonNull
  public static LayoutVocabularyExplanationTipsPopupBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVocabularyExplanationTipsPopupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and the image view itself is returned. A true
    // attachToParent adds it below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_vocabulary_explanation_tips_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
