/*
 * Binds the single-view item_complete_exercises layout: `inflate` builds it, and `bind` finds
 * `tv_complete_exercises` and stores it with the FrameLayout root.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/** Binds item_complete_exercises: the question page's complete-exercise button. */
public final class ItemCompleteExercisesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvCompleteExercises;

  private ItemCompleteExercisesBinding(@NonNull FrameLayout rootView, @NonNull TextView tvCompleteExercises) {
    this.rootView = rootView;
    this.tvCompleteExercises = tvCompleteExercises;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompleteExercisesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the item's own root reaches `bind`. A requested attach is done
   * by `addView` and needs a non-null parent.
   */
  @NonNull
  public static ItemCompleteExercisesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_complete_exercises, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompleteExercisesBinding bind(@NonNull View rootView) {
    // With only one required view, the check throws directly instead of using a labeled block and
    // break. The message format is the same as in the multi-view bindings.
    int id = R.id.tv_complete_exercises;
    TextView tvCompleteExercises = ViewBindings.findChildViewById(rootView, id);
    if (tvCompleteExercises == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    // The cast assumes a FrameLayout root and throws ClassCastException otherwise.
    return new ItemCompleteExercisesBinding((FrameLayout) rootView, tvCompleteExercises);
  }
}
