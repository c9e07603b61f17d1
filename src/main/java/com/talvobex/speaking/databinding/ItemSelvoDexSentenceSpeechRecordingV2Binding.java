/*
 * Holds the FrameLayout root of the recording panel and three children: the animation, the stop
 * image and the time text. Callers reach these as fields and never look them up again. inflate
 * only builds the view tree and always passes the inflated root to bind. bind checks the children
 * in a fixed order and rejects a tree that lacks any of them.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import app.res2.ViewIds;

/**
 * Views of the item_selvo_dex_sentence_speech_recording_v2 layout, the recording state of the sentence speech panel: its animation, the time left and the stop button; LayoutExamReviewSpeakBinding binds it as an
 * included layout.
 */
public final class ItemSelvoDexSentenceSpeechRecordingV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final ImageView stopRec;

  @NonNull
  public final TextView timeline;

  private ItemSelvoDexSentenceSpeechRecordingV2Binding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView loading, @NonNull ImageView stopRec, @NonNull TextView timeline) {
    this.rootView = rootView;
    this.loading = loading;
    this.stopRec = stopRec;
    this.timeline = timeline;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelvoDexSentenceSpeechRecordingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because with true the inflater would return parent instead of
    // the new root, and bind needs the FrameLayout. Parent still supplies layout params; attaching
    // is done by hand just below.
    View root = inflater.inflate(R.layout.item_selvo_dex_sentence_speech_recording_v2, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException on this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelvoDexSentenceSpeechRecordingV2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still names the first missing child. The
    // order loading, stop_rec, timeline decides which child is reported when several are absent.
    missingId: {
      id = ViewIds.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      id = ViewIds.stop_rec;
      ImageView stopRec = ViewBindings.findChildViewById(rootView, id);
      if (stopRec == null) {
        break missingId;
      }
      id = ViewIds.timeline;
      TextView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      // All three children were found; the cast still throws ClassCastException if the root is not
      // a FrameLayout.
      return new ItemSelvoDexSentenceSpeechRecordingV2Binding((FrameLayout) rootView, loading, stopRec, timeline);
    }
    // getResourceName gives the id's package:type/name form, so with only the stop image absent
    // the message ends in id/stop_rec.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
