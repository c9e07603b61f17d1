/*
 * Holds an included layout's root as a ViewBinding; bind stores the given view, and getRoot
 * returns that same instance to the host.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds layout_vocabulary_explanation_vocabulary_status, the vocabulary status row of a word explanation, included by its host layout; the host binds it through bind and
 * reads none of its children, so only the root is held.
 */
public final class LayoutVocabularyExplanationVocabularyStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutVocabularyExplanationVocabularyStatusBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVocabularyExplanationVocabularyStatusBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException unless the view is a FrameLayout; no child lookup
    // happens, so there is no missing-ID failure.
    return new LayoutVocabularyExplanationVocabularyStatusBinding((FrameLayout) rootView);
  }
}
