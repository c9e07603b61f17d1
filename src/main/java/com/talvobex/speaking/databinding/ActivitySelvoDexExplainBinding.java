/*
 * Holds typed references to the views of an explanation screen rooted in a LinearLayout. These are
 * five included sub-layouts (an end panel, an idle recorder, a loading item, a recording panel and
 * a vocabulary detail item), each wrapped in its own binding, plus previous and question text, a
 * RecyclerView, a title, a toolbar and a background image. inflate builds the tree from the layout
 * and hands it to bind. bind resolves every child by id and throws when one is missing. The
 * constructor only stores the resolved objects, so each public field is non-null.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class ActivitySelvoDexExplainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutSelvoDexExplainEndBinding containerEnd;

  @NonNull
  public final LayoutSelvoDexRecIdleBinding containerIdle;

  @NonNull
  public final ItemSelvoDexSentenceSpeechLoadingBinding containerLoading;

  @NonNull
  public final LayoutSelvoDexRecordingBinding containerRecording;

  @NonNull
  public final ItemSelvoDexExplainVocabDetailBinding containerVocabDetail;

  @NonNull
  public final TextView prev;

  @NonNull
  public final TextView question;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView vocabDetailBackground;

  private ActivitySelvoDexExplainBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSelvoDexExplainEndBinding containerEnd,
      @NonNull LayoutSelvoDexRecIdleBinding containerIdle,
      @NonNull ItemSelvoDexSentenceSpeechLoadingBinding containerLoading,
      @NonNull LayoutSelvoDexRecordingBinding containerRecording,
      @NonNull ItemSelvoDexExplainVocabDetailBinding containerVocabDetail,
      @NonNull TextView prev, @NonNull TextView question, @NonNull RecyclerView rv,
      @NonNull TextView title, @NonNull Toolbar toolbar,
      @NonNull AppCompatImageView vocabDetailBackground) {
    this.rootView = rootView;
    this.containerEnd = containerEnd;
    this.containerIdle = containerIdle;
    this.containerLoading = containerLoading;
    this.containerRecording = containerRecording;
    this.containerVocabDetail = containerVocabDetail;
    this.prev = prev;
    this.question = question;
    this.rv = rv;
    this.title = title;
    this.toolbar = toolbar;
    this.vocabDetailBackground = vocabDetailBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelvoDexExplainBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree; no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelvoDexExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root stays the layout's top view, then added by hand.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(LayoutIds.activity_ai_speak_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelvoDexExplainBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved, so the failure path can report it.
    int id;
    // Each null result breaks here; a full set returns from inside, so the code after the block is
    // reached only when a view is absent.
    missingId: {
      id = ViewIds.container_end;
      // Included layouts are resolved as plain Views before their own binding wraps them.
      View containerEnd = ViewBindings.findChildViewById(rootView, id);
      if (containerEnd == null) {
        break missingId;
      }
      // Each nested bind checks its own children and can throw before the outer lookups go on.
      LayoutSelvoDexExplainEndBinding binding_containerEnd = LayoutSelvoDexExplainEndBinding.bind(containerEnd);

      id = ViewIds.container_idle;
      View containerIdle = ViewBindings.findChildViewById(rootView, id);
      if (containerIdle == null) {
        break missingId;
      }
      LayoutSelvoDexRecIdleBinding binding_containerIdle = LayoutSelvoDexRecIdleBinding.bind(containerIdle);

      id = ViewIds.container_loading;
      View containerLoading = ViewBindings.findChildViewById(rootView, id);
      if (containerLoading == null) {
        break missingId;
      }
      // The loading container is bound with an item binding class rather than a layout binding. It
      // still just needs the matching view tree under this id.
      ItemSelvoDexSentenceSpeechLoadingBinding binding_containerLoading = ItemSelvoDexSentenceSpeechLoadingBinding.bind(containerLoading);

      id = ViewIds.container_recording;
      View containerRecording = ViewBindings.findChildViewById(rootView, id);
      if (containerRecording == null) {
        break missingId;
      }
      LayoutSelvoDexRecordingBinding binding_containerRecording = LayoutSelvoDexRecordingBinding.bind(containerRecording);

      id = ViewIds.container_vocab_detail;
      View containerVocabDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerVocabDetail == null) {
        break missingId;
      }
      // If the vocabulary detail's inner views are absent, the failure comes from this nested
      // call, not from the message below.
      ItemSelvoDexExplainVocabDetailBinding binding_containerVocabDetail = ItemSelvoDexExplainVocabDetailBinding.bind(containerVocabDetail);

      id = ViewIds.prev;
      TextView prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = ViewIds.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = ViewIds.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is the last lookup, so a missing background image is reported only when everything
      // before it was found.
      id = ViewIds.vocab_detail_background;
      AppCompatImageView vocabDetailBackground = ViewBindings.findChildViewById(rootView, id);
      if (vocabDetailBackground == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new ActivitySelvoDexExplainBinding((LinearLayout) rootView, binding_containerEnd,
          binding_containerIdle, binding_containerLoading, binding_containerRecording,
          binding_containerVocabDetail, prev, question, rv, title, toolbar, vocabDetailBackground);
    }
    // For example, if both prev and rv are missing, the message names only prev, because prev is
    // looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
