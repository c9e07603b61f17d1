/*
 * Looks up the three image buttons of the idle speech panel under its root and keeps them in final
 * fields, so callers use them without further lookups. bind either returns a binding with all
 * three present or throws.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import app.res2.ViewIds;

/**
 * Views of the item_selvo_dex_sentence_speech_idle_v2 layout, the idle state of the sentence speech panel: the play buttons of the model voice and of the user's recording, and the record button; LayoutExamReviewSpeakBinding binds it as an
 * included layout.
 */
public final class ItemSelvoDexSentenceSpeechIdleV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ai;

  @NonNull
  public final ImageView startRec;

  @NonNull
  public final ImageView user;

  private ItemSelvoDexSentenceSpeechIdleV2Binding(@NonNull FrameLayout rootView, @NonNull ImageView ai, @NonNull ImageView startRec, @NonNull ImageView user) {
    this.rootView = rootView;
    this.ai = ai;
    this.startRec = startRec;
    this.user = user;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelvoDexSentenceSpeechIdleV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root that bind expects, not
    // the parent; it is added to the parent afterwards only when requested.
    View root = inflater.inflate(R.layout.item_selvo_dex_sentence_speech_idle_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelvoDexSentenceSpeechIdleV2Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block records in id which view is being looked up. Breaking out at the first
    // absent view lets the code after the block name exactly that id in the exception.
    missingId: {
      id = ViewIds.ai;
      ImageView ai = ViewBindings.findChildViewById(rootView, id);
      if (ai == null) {
        break missingId;
      }
      id = ViewIds.start_rec;
      ImageView startRec = ViewBindings.findChildViewById(rootView, id);
      if (startRec == null) {
        break missingId;
      }
      id = ViewIds.user;
      ImageView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast requires the root to be a
      // FrameLayout.
      return new ItemSelvoDexSentenceSpeechIdleV2Binding((FrameLayout) rootView, ai, startRec, user);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
