package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds layout_extensive_speak_phoneme, the phoneme panel of a speak card, included by its host layout; the host binds it through bind and
 * reads none of its children, so only the root is held.
 */
public final class LayoutExtensiveSpeakPhonemeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutExtensiveSpeakPhonemeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveSpeakPhonemeBinding bind(@NonNull View rootView) {
    return new LayoutExtensiveSpeakPhonemeBinding((FrameLayout) rootView);
  }
}
