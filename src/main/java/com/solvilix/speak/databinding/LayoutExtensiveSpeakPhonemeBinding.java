/*
 * Wraps a FrameLayout root and the single TextView inside it, giving callers a typed handle to the
 * phoneme text after one lookup in bind.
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
 * Binds layout_extensive_speak_phoneme, the phoneme panel of a speak card, included by its host layout: the
 * hint line the v3 speak card (SpeakItemRendererV2) writes its weakest phoneme into.
 */
public final class LayoutExtensiveSpeakPhonemeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvPhoneme;

  private LayoutExtensiveSpeakPhonemeBinding(@NonNull FrameLayout rootView, @NonNull TextView tvPhoneme) {
    this.rootView = rootView;
    this.tvPhoneme = tvPhoneme;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With only one child there is no labeled block: the lookup result is tested directly and, if
   * null, the error naming tv_phoneme is thrown before the root is ever cast.
   */
  @NonNull
  public static LayoutExtensiveSpeakPhonemeBinding bind(@NonNull View rootView) {
    int id = R.id.tv_phoneme;
    TextView tvPhoneme = ViewBindings.findChildViewById(rootView, id);
    if (tvPhoneme == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast comes only after the child is found, so a root of the wrong type fails here with
    // ClassCastException.
    return new LayoutExtensiveSpeakPhonemeBinding((FrameLayout) rootView, tvPhoneme);
  }
}
