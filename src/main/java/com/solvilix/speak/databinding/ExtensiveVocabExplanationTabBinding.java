/*
 * Wraps the extensive_vocab_explanation_tab layout, whose root is itself a single TextView with no
 * child views to look up. inflate creates it and hands it to bind, which only null-checks and
 * casts the root. The binding therefore exposes nothing but getRoot.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;

public final class ExtensiveVocabExplanationTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ExtensiveVocabExplanationTabBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtensiveVocabExplanationTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtensiveVocabExplanationTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.extensive_vocab_explanation_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtensiveVocabExplanationTabBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null from reaching this point. The check turns it into a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the given view is not a TextView.
    return new ExtensiveVocabExplanationTabBinding((TextView) rootView);
  }
}
