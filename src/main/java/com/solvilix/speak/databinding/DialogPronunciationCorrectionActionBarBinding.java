/*
 * Binds the dialog_pronunciation_correction_action_bar layout, whose root is the only view it
 * exposes; it looks up no children by ID. inflate inflates the layout and passes the root to bind,
 * which only checks for null and casts to FrameLayout.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvilix.speak.R;

public final class DialogPronunciationCorrectionActionBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DialogPronunciationCorrectionActionBarBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPronunciationCorrectionActionBarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPronunciationCorrectionActionBarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pronunciation_correction_action_bar, parent,
      false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPronunciationCorrectionActionBarBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check gives a null root its own NullPointerException
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a FrameLayout throws ClassCastException here.
    return new DialogPronunciationCorrectionActionBarBinding((FrameLayout) rootView);
  }
}
