/*
 * Binds item_answer_view, whose whole content is a single AnswerView root with no child fields.
 * inflate ends in bind, which only rejects a null view and casts it, so the binding serves as a
 * typed handle returned by getRoot.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;
import com.solvilix.speak.common.content.AnswerView;

public final class ItemAnswerViewBinding implements ViewBinding {
  @NonNull
  private final AnswerView rootView;

  private ItemAnswerViewBinding(@NonNull AnswerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AnswerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the AnswerView layout params suited to it. The manual addView then
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_answer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AnswerView fails here with ClassCastException.
    return new ItemAnswerViewBinding((AnswerView) rootView);
  }
}
