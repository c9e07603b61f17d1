/*
 * Binds the item_vocab_example layout: a LinearLayout root holding a divider view and two
 * TextViews with IDs tv_example_cn and tv_example_en. inflate builds the tree and calls bind. bind
 * finds the three children in that order and throws with the first missing ID.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemVocabExampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any view class in the layout satisfies this lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvExampleCn;

  @NonNull
  public final TextView tvExampleEn;

  private ItemVocabExampleBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView tvExampleCn, @NonNull TextView tvExampleEn) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvExampleCn = tvExampleCn;
    this.tvExampleEn = tvExampleEn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVocabExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVocabExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent still supplies layout params. The manual addView
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_vocab_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVocabExampleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so if divider is present but tv_example_cn is missing, the
    // message names tv_example_cn and tv_example_en is never searched.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_example_cn;
      TextView tvExampleCn = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleCn == null) {
        break missingId;
      }

      id = R.id.tv_example_en;
      TextView tvExampleEn = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleEn == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The cast runs only after all three children were found.
      return new ItemVocabExampleBinding((LinearLayout) rootView, divider, tvExampleCn, tvExampleEn);
    }
    // Gives text of the form package:id/name for the ID left in id by the failing step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
