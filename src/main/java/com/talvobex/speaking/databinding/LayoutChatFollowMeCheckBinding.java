/*
 * Gathers the twelve child views of the layout_chat_follow_me_check layout under a LinearLayout
 * root into one object. They cover action and loading image views, audio and score containers,
 * text views for score, a diff, loading and voice duration, and a Lottie voice animation. inflate
 * creates the tree and calls bind, which checks each id in turn. bind throws at the first one
 * missing, so a caller either gets every view or none.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class LayoutChatFollowMeCheckBinding implements ViewBinding {

  /**
   * Returned by getRoot; none of the public fields refers to this same object.
   */
  @NonNull private final LinearLayout rootView;

  /**
   * Each public field corresponds to exactly one child id. None is optional, so removing any of
   * these ids from the layout makes bind throw.
   */
  @NonNull public final FrameLayout containerAction;

  @NonNull public final AppCompatImageView containerActionLoading;

  @NonNull public final LinearLayout containerAudio;

  @NonNull public final LinearLayout containerScore;

  @NonNull public final TextView diffPad;

  @NonNull public final AppCompatImageView drop;

  /**
   * Typed as a Lottie animation view, so the layout must declare that class under iv_voice; any
   * other view type there fails the typed assignment in bind.
   */
  @NonNull public final LottieAnimationView ivVoice;

  @NonNull public final TextView loadingIndicator;

  @NonNull public final AppCompatImageView retry;

  @NonNull public final TextView score;

  @NonNull public final AppCompatImageView send;

  @NonNull public final TextView tvVoiceDuration;

  private LayoutChatFollowMeCheckBinding(
      @NonNull LinearLayout rootView,
      @NonNull FrameLayout containerAction,
      @NonNull AppCompatImageView containerActionLoading,
      @NonNull LinearLayout containerAudio,
      @NonNull LinearLayout containerScore,
      @NonNull TextView diffPad,
      @NonNull AppCompatImageView drop,
      @NonNull LottieAnimationView ivVoice,
      @NonNull TextView loadingIndicator,
      @NonNull AppCompatImageView retry,
      @NonNull TextView score,
      @NonNull AppCompatImageView send,
      @NonNull TextView tvVoiceDuration) {
    this.rootView = rootView;
    this.containerAction = containerAction;
    this.containerActionLoading = containerActionLoading;
    this.containerAudio = containerAudio;
    this.containerScore = containerScore;
    this.diffPad = diffPad;
    this.drop = drop;
    this.ivVoice = ivVoice;
    this.loadingIndicator = loadingIndicator;
    this.retry = retry;
    this.score = score;
    this.send = send;
    this.tvVoiceDuration = tvVoiceDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatFollowMeCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatFollowMeCheckBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params; attaching, when requested, happens
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.layout_chat_follow_me_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatFollowMeCheckBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds its resource id for the exception below.
    int id;
    missingId:
    {
      // Twelve lookups run in the order of the fields. When several ids are missing, only the
      // earliest one in this sequence is reported.
      id = ViewIds.container_action;
      FrameLayout containerAction = ViewBindings.findChildViewById(rootView, id);
      if (containerAction == null) {
        break missingId;
      }

      id = ViewIds.container_action_loading;
      AppCompatImageView containerActionLoading = ViewBindings.findChildViewById(rootView, id);
      if (containerActionLoading == null) {
        break missingId;
      }

      id = ViewIds.container_audio;
      LinearLayout containerAudio = ViewBindings.findChildViewById(rootView, id);
      if (containerAudio == null) {
        break missingId;
      }

      id = ViewIds.container_score;
      LinearLayout containerScore = ViewBindings.findChildViewById(rootView, id);
      if (containerScore == null) {
        break missingId;
      }

      id = ViewIds.diff_pad;
      TextView diffPad = ViewBindings.findChildViewById(rootView, id);
      if (diffPad == null) {
        break missingId;
      }

      id = ViewIds.drop;
      AppCompatImageView drop = ViewBindings.findChildViewById(rootView, id);
      if (drop == null) {
        break missingId;
      }

      id = ViewIds.iv_voice;
      // Same typing rule as the field: a view of another class with this id raises
      // ClassCastException here rather than a missing-view error.
      LottieAnimationView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = ViewIds.loading_indicator;
      TextView loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = ViewIds.retry;
      AppCompatImageView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = ViewIds.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = ViewIds.send;
      AppCompatImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_duration;
      TextView tvVoiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceDuration == null) {
        break missingId;
      }

      // Several arguments share a type (four TextViews and four image views), so a swapped pair
      // would still compile. The order must match the constructor's parameter list exactly.
      return new LayoutChatFollowMeCheckBinding((LinearLayout) rootView, containerAction,
          containerActionLoading, containerAudio, containerScore, diffPad, drop, ivVoice,
          loadingIndicator, retry, score, send, tvVoiceDuration);
    }
    // Converts the failing numeric id into its resource name, so a missing diff_pad, for example,
    // is reported by name instead of as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
