/*
 * Wraps the item_phoneme_empty layout, holding only its LinearLayout root and finding no children
 * by id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;

public final class ItemPhonemeEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemPhonemeEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhonemeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhonemeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With no required children, inflation cannot fail on a missing id. The parent only lends
    // layout params, and attaching needs it to be non-null.
    View root = inflater.inflate(R.layout.item_phoneme_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhonemeEmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The explicit null check gives a NullPointerException with the message rootView. A non-null
    // root of another type fails this cast with ClassCastException.
    return new ItemPhonemeEmptyBinding((LinearLayout) rootView);
  }
}
