/*
 * Wraps an included layout's root as a ViewBinding; bind keeps the view it is given, and getRoot
 * hands it back.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds layout_vocabulary_explanation_word_panel, the word panel of a word explanation, included by its host layout; the host binds it through bind and
 * reads none of its children, so only the root is held.
 */
public final class LayoutVocabularyExplanationWordPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutVocabularyExplanationWordPanelBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVocabularyExplanationWordPanelBinding bind(@NonNull View rootView) {
    // A view that is not a FrameLayout makes this cast throw; bind looks up no children, so it
    // never throws for a missing ID.
    return new LayoutVocabularyExplanationWordPanelBinding((FrameLayout) rootView);
  }
}
