/*
 * Wraps a layout whose root is a FrameLayout and exposes only that root. inflate creates the view
 * and hands it to bind, which only casts it.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res2.LayoutIds;

/**
 * The item_ai_speak_explain_vocab_detail layout, which ActivitySelvoDexExplainBinding includes as its vocabulary detail; no file reads a view inside it,
 * so this binding holds only its root.
 */
public final class ItemSelvoDexExplainVocabDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemSelvoDexExplainVocabDetailBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelvoDexExplainVocabDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the layout root itself, not the
    // parent. The root is added to the parent afterwards only when requested.
    View root = inflater.inflate(LayoutIds.item_ai_speak_explain_vocab_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelvoDexExplainVocabDetailBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException for a view that is not a FrameLayout. No child lookup
    // happens, so bind never reports a missing view.
    return new ItemSelvoDexExplainVocabDetailBinding((FrameLayout) rootView);
  }
}
