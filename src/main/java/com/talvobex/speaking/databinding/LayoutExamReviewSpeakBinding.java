/*
 * Binds the exam review speaking layout, whose FrameLayout root holds a close label, content and
 * score texts, a state container and three included sub-layouts for the idle, loading and
 * recording states. inflate builds the tree and passes the root to bind, which resolves each id in
 * a fixed order. bind wraps each included layout in its own binding class by calling that class's
 * bind. Callers reach the sub-layouts' views through those nested binding fields rather than
 * through this class. A missing id stops the lookups and throws with that id's resource name.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class LayoutExamReviewSpeakBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final ItemSelvoDexSentenceSpeechIdleV2Binding containerIdle;

  @NonNull
  public final ItemSelvoDexSentenceSpeechLoadingV2Binding containerLoading;

  @NonNull
  public final ItemSelvoDexSentenceSpeechRecordingV2Binding containerRecording;

  @NonNull
  public final FrameLayout containerState;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView score;

  private LayoutExamReviewSpeakBinding(@NonNull FrameLayout rootView, @NonNull TextView close,
      @NonNull ItemSelvoDexSentenceSpeechIdleV2Binding containerIdle,
      @NonNull ItemSelvoDexSentenceSpeechLoadingV2Binding containerLoading,
      @NonNull ItemSelvoDexSentenceSpeechRecordingV2Binding containerRecording,
      @NonNull FrameLayout containerState, @NonNull TextView content, @NonNull TextView score) {
    this.rootView = rootView;
    this.close = close;
    this.containerIdle = containerIdle;
    this.containerLoading = containerLoading;
    this.containerRecording = containerRecording;
    this.containerState = containerState;
    this.content = content;
    this.score = score;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExamReviewSpeakBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExamReviewSpeakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can derive layout params; attaching happens below,
    // and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.layout_exam_review_speak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExamReviewSpeakBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    // Lookups run in field order, and the first null breaks to the throw below. If both content
    // and score were missing, the message would name content.
    missingId: {
      id = ViewIds.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.container_idle;
      // Each included layout is found as a plain View by its root id; the typed wrapper comes from
      // the nested bind on the next line.
      View containerIdle = ViewBindings.findChildViewById(rootView, id);
      if (containerIdle == null) {
        break missingId;
      }
      // The nested bind runs at once on the found view, so anything it throws leaves this method
      // before the remaining ids are checked.
      ItemSelvoDexSentenceSpeechIdleV2Binding binding_containerIdle = ItemSelvoDexSentenceSpeechIdleV2Binding.bind(containerIdle);

      id = ViewIds.container_loading;
      View containerLoading = ViewBindings.findChildViewById(rootView, id);
      if (containerLoading == null) {
        break missingId;
      }
      ItemSelvoDexSentenceSpeechLoadingV2Binding binding_containerLoading = ItemSelvoDexSentenceSpeechLoadingV2Binding.bind(containerLoading);

      id = ViewIds.container_recording;
      View containerRecording = ViewBindings.findChildViewById(rootView, id);
      if (containerRecording == null) {
        break missingId;
      }
      ItemSelvoDexSentenceSpeechRecordingV2Binding binding_containerRecording = ItemSelvoDexSentenceSpeechRecordingV2Binding.bind(containerRecording);

      id = ViewIds.container_state;
      FrameLayout containerState = ViewBindings.findChildViewById(rootView, id);
      if (containerState == null) {
        break missingId;
      }

      id = ViewIds.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      // The cast expects a FrameLayout root; another root type throws ClassCastException here.
      return new LayoutExamReviewSpeakBinding((FrameLayout) rootView, close, binding_containerIdle,
          binding_containerLoading, binding_containerRecording, containerState, content, score);
    }
    // The resource name, in package:type/entry form, identifies which id was absent, as set by the
    // last assignment before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
