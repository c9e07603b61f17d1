/*
 * Binds item_answer_sentence_speak, a CardView item with three included speak-state layouts (idle,
 * loading and recording), a score corner, a speak container, and an answer container holding the
 * sentence ParagraphView and a translation text view. Both inflate overloads end in bind. bind
 * resolves nine ids in declaration order, wraps each include in its own binding as soon as its
 * view is found, and throws on the first missing id. The class itself changes no visibility or
 * content; it only hands out typed references.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.speak.R;

public final class ItemAnswerSentenceSpeakBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The three state containers are exposed as bindings of their included layouts rather than as
   * raw views, so callers reach the inner views of each state without more lookups.
   */
  @NonNull
  public final LayoutExtensiveSpeakIdleBinding containerIdle;

  @NonNull
  public final LayoutExtensiveSpeakLoadingBinding containerLoading;

  @NonNull
  public final LayoutExtensiveSpeakRecordingBinding containerRecording;

  @NonNull
  public final FrameLayout flScoreCornerContainer;

  @NonNull
  public final FrameLayout flSpeakContainer;

  @NonNull
  public final ConstraintLayout llAnswerContainer;

  @NonNull
  public final ParagraphView pvAnswerSentence;

  /**
   * This field is typed as a plain TextView, while pvAnswerSentence is a ParagraphView, so code
   * handling the two together cannot call ParagraphView methods on this one.
   */
  @NonNull
  public final TextView pvAnswerSentenceTranslate;

  @NonNull
  public final TextView tvScoreCorner;

  private ItemAnswerSentenceSpeakBinding(@NonNull CardView rootView,
      @NonNull LayoutExtensiveSpeakIdleBinding containerIdle,
      @NonNull LayoutExtensiveSpeakLoadingBinding containerLoading,
      @NonNull LayoutExtensiveSpeakRecordingBinding containerRecording,
      @NonNull FrameLayout flScoreCornerContainer, @NonNull FrameLayout flSpeakContainer,
      @NonNull ConstraintLayout llAnswerContainer, @NonNull ParagraphView pvAnswerSentence,
      @NonNull TextView pvAnswerSentenceTranslate, @NonNull TextView tvScoreCorner) {
    this.rootView = rootView;
    this.containerIdle = containerIdle;
    this.containerLoading = containerLoading;
    this.containerRecording = containerRecording;
    this.flScoreCornerContainer = flScoreCornerContainer;
    this.flSpeakContainer = flSpeakContainer;
    this.llAnswerContainer = llAnswerContainer;
    this.pvAnswerSentence = pvAnswerSentence;
    this.pvAnswerSentenceTranslate = pvAnswerSentenceTranslate;
    this.tvScoreCorner = tvScoreCorner;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerSentenceSpeakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerSentenceSpeakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are built for the parent even though the inflater is told not to attach. The
    // addView below does the attaching and assumes the parent is non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_answer_sentence_speak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerSentenceSpeakBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block so the missing id can be reported.
    int id;
    missingId: {
      id = R.id.container_idle;
      View containerIdle = ViewBindings.findChildViewById(rootView, id);
      if (containerIdle == null) {
        break missingId;
      }
      // Each include is wrapped right after its view is found, so when container_idle exists its
      // nested bind runs before container_loading is even looked up. An exception from that nested
      // bind propagates past this block's missing-id report.
      LayoutExtensiveSpeakIdleBinding binding_containerIdle = LayoutExtensiveSpeakIdleBinding.bind(containerIdle);

      id = R.id.container_loading;
      View containerLoading = ViewBindings.findChildViewById(rootView, id);
      if (containerLoading == null) {
        break missingId;
      }
      LayoutExtensiveSpeakLoadingBinding binding_containerLoading = LayoutExtensiveSpeakLoadingBinding.bind(containerLoading);

      id = R.id.container_recording;
      View containerRecording = ViewBindings.findChildViewById(rootView, id);
      if (containerRecording == null) {
        break missingId;
      }
      LayoutExtensiveSpeakRecordingBinding binding_containerRecording = LayoutExtensiveSpeakRecordingBinding.bind(containerRecording);

      // The remaining six lookups are plain views. If all three includes bind but
      // fl_speak_container is absent, id holds R.id.fl_speak_container when the block is left, and
      // the message names it.
      id = R.id.fl_score_corner_container;
      FrameLayout flScoreCornerContainer = ViewBindings.findChildViewById(rootView, id);
      if (flScoreCornerContainer == null) {
        break missingId;
      }

      id = R.id.fl_speak_container;
      FrameLayout flSpeakContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSpeakContainer == null) {
        break missingId;
      }

      id = R.id.ll_answer_container;
      ConstraintLayout llAnswerContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAnswerContainer == null) {
        break missingId;
      }

      id = R.id.pv_answer_sentence;
      ParagraphView pvAnswerSentence = ViewBindings.findChildViewById(rootView, id);
      if (pvAnswerSentence == null) {
        break missingId;
      }

      id = R.id.pv_answer_sentence_translate;
      TextView pvAnswerSentenceTranslate = ViewBindings.findChildViewById(rootView, id);
      if (pvAnswerSentenceTranslate == null) {
        break missingId;
      }

      id = R.id.tv_score_corner;
      TextView tvScoreCorner = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreCorner == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a CardView; a different root type
      // throws ClassCastException even though every child was found.
      return new ItemAnswerSentenceSpeakBinding((CardView) rootView, binding_containerIdle,
          binding_containerLoading, binding_containerRecording, flScoreCornerContainer,
          flSpeakContainer, llAnswerContainer, pvAnswerSentence, pvAnswerSentenceTranslate,
          tvScoreCorner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
