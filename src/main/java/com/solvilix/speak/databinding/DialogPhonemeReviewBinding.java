/*
 * Holds typed references to the views of the dialog_phoneme_review layout so callers reach its
 * children without repeated lookups. Both inflate methods inflate that layout and hand its root to
 * bind. bind finds each required child by ID and builds nested bindings for the three included
 * containers, then passes everything to the private constructor. If any child is missing, bind
 * throws a NullPointerException naming the first absent ID, so an instance exists only with every
 * field filled.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class DialogPhonemeReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final ConstraintLayout containerRoot;

  @NonNull
  public final DialogPhonemeReviewScoreBinding containerScore;

  @NonNull
  public final ItemSpeakCardPlaybackV2Binding containerSpeakPlayback;

  @NonNull
  public final LayoutExtensiveSpeakRecordingV2Binding containerSpeakRecording;

  @NonNull
  public final TextView ipa;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView word;

  private DialogPhonemeReviewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView close,
      @NonNull ConstraintLayout containerRoot,
      @NonNull DialogPhonemeReviewScoreBinding containerScore,
      @NonNull ItemSpeakCardPlaybackV2Binding containerSpeakPlayback,
      @NonNull LayoutExtensiveSpeakRecordingV2Binding containerSpeakRecording,
      @NonNull TextView ipa, @NonNull TextView next, @NonNull TextView word) {
    this.rootView = rootView;
    this.close = close;
    this.containerRoot = containerRoot;
    this.containerScore = containerScore;
    this.containerSpeakPlayback = containerSpeakPlayback;
    this.containerSpeakRecording = containerSpeakRecording;
    this.ipa = ipa;
    this.next = next;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhonemeReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhonemeReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so inflate returns the layout's root, which bind
    // needs, rather than the parent. With attachToParent true the parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_phoneme_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhonemeReviewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // Reaching the return inside this block means every lookup succeeded; leaving it by break
    // keeps the failing ID in id.
    missingId: {
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The root itself is exposed as containerRoot; a root that is not a ConstraintLayout throws
      // ClassCastException here, after close has already been found.
      ConstraintLayout containerRoot2 = (ConstraintLayout) rootView;

      id = R.id.container_score;
      View containerScore = ViewBindings.findChildViewById(rootView, id);
      if (containerScore == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so a view missing inside the score layout
      // is reported ahead of a missing playback, recording, ipa, next or word view.
      DialogPhonemeReviewScoreBinding containerScore1 = DialogPhonemeReviewScoreBinding.bind(containerScore);

      id = R.id.container_speak_playback;
      View containerSpeakPlayback = ViewBindings.findChildViewById(rootView, id);
      if (containerSpeakPlayback == null) {
        break missingId;
      }
      ItemSpeakCardPlaybackV2Binding containerSpeakPlayback1 = ItemSpeakCardPlaybackV2Binding.bind(containerSpeakPlayback);

      id = R.id.container_speak_recording;
      View containerSpeakRecording = ViewBindings.findChildViewById(rootView, id);
      if (containerSpeakRecording == null) {
        break missingId;
      }
      LayoutExtensiveSpeakRecordingV2Binding containerSpeakRecording1 = LayoutExtensiveSpeakRecordingV2Binding.bind(containerSpeakRecording);

      id = R.id.ipa;
      TextView ipa = ViewBindings.findChildViewById(rootView, id);
      if (ipa == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      return new DialogPhonemeReviewBinding((ConstraintLayout) rootView, close, containerRoot2,
          containerScore1, containerSpeakPlayback1, containerSpeakRecording1, ipa, next, word);
    }
    // Turns the numeric ID into its resource name, for example a missing word view reports a name
    // ending in id/word.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
