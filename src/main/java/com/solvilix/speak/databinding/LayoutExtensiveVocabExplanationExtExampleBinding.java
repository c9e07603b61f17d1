/*
 * Binds a LinearLayout root to an ImageView toggle and a LinearLayout found beneath it. Callers
 * reach both through final fields after one call to bind, which throws if either is absent.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.speak.R;

/**
 * Binding for layout_extensive_vocab_explanation_ext_example: a vocabulary card's further examples, the first shown until expanded.
 */
public final class LayoutExtensiveVocabExplanationExtExampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView expandSwitch;

  /**
   * Found by the id container. Because the search returns its first match, if a nested layout
   * reused that id, the view met first in the root's child order is the one bound.
   */
  @NonNull
  public final LinearLayout container;

  private LayoutExtensiveVocabExplanationExtExampleBinding(@NonNull LinearLayout rootView, @NonNull ImageView expandSwitch, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.expandSwitch = expandSwitch;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveVocabExplanationExtExampleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.expand_switch;
      ImageView expandSwitch = ViewBindings.findChildViewById(rootView, id);
      if (expandSwitch == null) {
        break missingId;
      }
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      return new LayoutExtensiveVocabExplanationExtExampleBinding((LinearLayout) rootView, expandSwitch, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
