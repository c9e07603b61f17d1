/*
 * Wraps a LinearLayout root and the RecyclerView inside it, so callers reach the list directly
 * after one call to bind.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * Binding for layout_extensive_vocab_levels: the grid of vocabulary levels to mark words by.
 */
public final class LayoutExtensiveVocabLevelsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvVocabLevels;

  private LayoutExtensiveVocabLevelsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvVocabLevels) {
    this.rootView = rootView;
    this.rvVocabLevels = rvVocabLevels;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveVocabLevelsBinding bind(@NonNull View rootView) {
    // Passes R.id.rv_vocab_levels straight to the lookup and again to getResourceName, building
    // the message with string concatenation. The result matches the other bindings' message,
    // naming rv_vocab_levels when that view is absent.
    RecyclerView rvVocabLevels = ViewBindings.findChildViewById(rootView, R.id.rv_vocab_levels);
    if (rvVocabLevels == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.rv_vocab_levels));
    }
    return new LayoutExtensiveVocabLevelsBinding((LinearLayout) rootView, rvVocabLevels);
  }
}
