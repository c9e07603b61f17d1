/*
 * Binds the extended example layout: a LinearLayout root with one required inner LinearLayout,
 * container. Both inflate overloads inflate the layout and pass its root to bind. bind finds
 * container by id and builds the binding, or throws, naming the id it could not resolve.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class LayoutVocabularyExplanationExtExampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a child found by id, unlike rootView, which is the inflated root itself.
   */
  @NonNull
  public final LinearLayout container;

  private LayoutVocabularyExplanationExtExampleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVocabularyExplanationExtExampleBinding bind(@NonNull View rootView) {
    int id;
    // The only way out of the block without a binding is a missing container, so the exception
    // then always names container.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast only after container is found, so a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new LayoutVocabularyExplanationExtExampleBinding((LinearLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutVocabularyExplanationExtExampleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVocabularyExplanationExtExampleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the layout's own root comes back. A true attachToParent
    // adds it below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_vocabulary_explanation_ext_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
