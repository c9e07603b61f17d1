/*
 * Pairs a FrameLayout root with one TextView, go_to_purchase, so callers can attach a handler to
 * that text without searching the tree themselves.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.speak.R;

/**
 * Binding for layout_extensive_vocab_explanation_cover: the members' cover over a card a non-member cannot open.
 */
public final class LayoutExtensiveVocabExplanationCoverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView goToPurchase;

  private LayoutExtensiveVocabExplanationCoverBinding(@NonNull FrameLayout rootView, @NonNull TextView goToPurchase) {
    this.rootView = rootView;
    this.goToPurchase = goToPurchase;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveVocabExplanationCoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.go_to_purchase;
      TextView goToPurchase = ViewBindings.findChildViewById(rootView, id);
      if (goToPurchase == null) {
        break missingId;
      }
      // Reached only when the TextView was found; the root must also be a FrameLayout, or this
      // cast throws.
      return new LayoutExtensiveVocabExplanationCoverBinding((FrameLayout) rootView, goToPurchase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
