/*
 * Binds the simulation review layout, whose root holds four included sub-layouts plus a list, a
 * title and a toolbar. inflate loads activity_ai_speak_simulation_review and passes its root to
 * bind. bind finds each child by id and wraps each of the four containers in that sub-layout's own
 * binding class. Callers then reach inner views through fields such as containerEnd, without
 * searching again. If any of the seven ids is missing, construction stops with an exception that
 * names the missing view.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ActivitySelvoDexSimulationReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding object, not a View: bind wraps the view found under container_end in this
   * type.
   */
  @NonNull
  public final LayoutSelvoDexSimulationReviewEndBinding containerEnd;

  @NonNull
  public final LayoutSelvoDexSimulationReviewIdleBinding containerIdle;

  @NonNull
  public final ItemSelvoDexSentenceSpeechLoadingBinding containerLoading;

  @NonNull
  public final LayoutSelvoDexRecordingBinding containerRecording;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelvoDexSimulationReviewBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSelvoDexSimulationReviewEndBinding containerEnd,
      @NonNull LayoutSelvoDexSimulationReviewIdleBinding containerIdle,
      @NonNull ItemSelvoDexSentenceSpeechLoadingBinding containerLoading,
      @NonNull LayoutSelvoDexRecordingBinding containerRecording, @NonNull RecyclerView rv,
      @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerEnd = containerEnd;
    this.containerIdle = containerIdle;
    this.containerLoading = containerLoading;
    this.containerRecording = containerRecording;
    this.rv = rv;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelvoDexSimulationReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelvoDexSimulationReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind expects this layout's ids, so inflating a different layout here would make bind throw
    // at its first missing id. Passing false leaves attaching to the addView below.
    View root = inflater.inflate(LayoutIds.activity_ai_speak_simulation_review, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelvoDexSimulationReviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id of the failed lookup is carried out to the throw. For example, if container_recording
    // is missing, id holds ViewIds.container_recording, and the three sub-bindings built before it
    // are dropped.
    missingId: {
      id = ViewIds.container_end;
      // Found as a plain View because only the sub-binding built from it is stored.
      View containerEnd = ViewBindings.findChildViewById(rootView, id);
      if (containerEnd == null) {
        break missingId;
      }
      // Runs right after the null check and before the next lookup. If this nested bind throws,
      // its exception leaves this method directly and skips the missing-id message below.
      LayoutSelvoDexSimulationReviewEndBinding binding_containerEnd = LayoutSelvoDexSimulationReviewEndBinding.bind(containerEnd);

      id = ViewIds.container_idle;
      View containerIdle = ViewBindings.findChildViewById(rootView, id);
      if (containerIdle == null) {
        break missingId;
      }
      LayoutSelvoDexSimulationReviewIdleBinding binding_containerIdle = LayoutSelvoDexSimulationReviewIdleBinding.bind(containerIdle);

      id = ViewIds.container_loading;
      View containerLoading = ViewBindings.findChildViewById(rootView, id);
      if (containerLoading == null) {
        break missingId;
      }
      ItemSelvoDexSentenceSpeechLoadingBinding binding_containerLoading = ItemSelvoDexSentenceSpeechLoadingBinding.bind(containerLoading);

      id = ViewIds.container_recording;
      View containerRecording = ViewBindings.findChildViewById(rootView, id);
      if (containerRecording == null) {
        break missingId;
      }
      LayoutSelvoDexRecordingBinding binding_containerRecording = LayoutSelvoDexRecordingBinding.bind(containerRecording);

      // rv, title and toolbar are stored as typed views without any wrapping.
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

      // Reached only when all seven views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivitySelvoDexSimulationReviewBinding((LinearLayout) rootView, binding_containerEnd,
          binding_containerIdle, binding_containerLoading, binding_containerRecording, rv, title,
          toolbar);
    }
    // Converts the numeric id into its resource name for the message; an id these resources do not
    // know raises Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
