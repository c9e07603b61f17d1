/*
 * Looks up the panel's single animation view under its root and keeps it in a final field for
 * callers. bind either returns a binding with that view present or throws.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import app.res2.ViewIds;

/**
 * Views of the item_selvo_dex_sentence_speech_loading_v2 layout, the loading state of the sentence speech panel (the evaluation runs); LayoutExamReviewSpeakBinding binds it as an
 * included layout.
 */
public final class ItemSelvoDexSentenceSpeechLoadingV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView loading;

  private ItemSelvoDexSentenceSpeechLoadingV2Binding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelvoDexSentenceSpeechLoadingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout root rather than the parent; it is
    // added to the parent afterwards only when requested.
    View root = inflater.inflate(R.layout.item_selvo_dex_sentence_speech_loading_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelvoDexSentenceSpeechLoadingV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Finding no view with this id breaks out of the block, and the code after it reports the
      // id.
      id = ViewIds.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new ItemSelvoDexSentenceSpeechLoadingV2Binding((FrameLayout) rootView, loading);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception names
    // the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
