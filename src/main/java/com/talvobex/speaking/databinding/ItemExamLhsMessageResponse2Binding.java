/*
 * Holds typed references to the eleven required views of item_exam_lhs_message_response2 beneath a
 * LinearLayout root, mixing layouts, image views, a LottieAnimationView and text views. Callers
 * inflate through either overload or wrap an existing tree with bind. Both paths run the same
 * checked lookup sequence, and only its full success reaches the private constructor. Fields are
 * final and assigned once, so a binding stays tied to the view tree it was made from.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemExamLhsMessageResponse2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerFunc;

  @NonNull
  public final FrameLayout containerMisc;

  @NonNull
  public final ImageView ivToTextLoading;

  @NonNull
  public final ImageView ivTranslationLoading;

  /**
   * Typed as LottieAnimationView, so the iv_voice view in this layout must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final LottieAnimationView ivVoice;

  @NonNull
  public final ImageView ivVoiceLike;

  @NonNull
  public final ImageView ivVoiceTranslation;

  @NonNull
  public final TextView tvVoiceContent;

  @NonNull
  public final TextView tvVoiceContentCn;

  @NonNull
  public final TextView tvVoiceDuration;

  @NonNull
  public final TextView tvVoiceToText;

  /**
   * Private, so bind is the only way to create an instance, and the non-null contract of every
   * field rests on its checks.
   */
  private ItemExamLhsMessageResponse2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerFunc, @NonNull FrameLayout containerMisc,
      @NonNull ImageView ivToTextLoading, @NonNull ImageView ivTranslationLoading,
      @NonNull LottieAnimationView ivVoice, @NonNull ImageView ivVoiceLike,
      @NonNull ImageView ivVoiceTranslation, @NonNull TextView tvVoiceContent,
      @NonNull TextView tvVoiceContentCn, @NonNull TextView tvVoiceDuration,
      @NonNull TextView tvVoiceToText) {
    this.rootView = rootView;
    this.containerFunc = containerFunc;
    this.containerMisc = containerMisc;
    this.ivToTextLoading = ivToTextLoading;
    this.ivTranslationLoading = ivTranslationLoading;
    this.ivVoice = ivVoice;
    this.ivVoiceLike = ivVoiceLike;
    this.ivVoiceTranslation = ivVoiceTranslation;
    this.tvVoiceContent = tvVoiceContent;
    this.tvVoiceContentCn = tvVoiceContentCn;
    this.tvVoiceDuration = tvVoiceDuration;
    this.tvVoiceToText = tvVoiceToText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamLhsMessageResponse2Binding inflate(@NonNull LayoutInflater inflater) {
    // Parentless and detached; the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamLhsMessageResponse2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false so that bind receives the layout root itself
    // rather than the parent. The optional addView follows and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_exam_lhs_message_response2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamLhsMessageResponse2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // The labeled block lets one break skip both the remaining lookups and the return, dropping
    // straight to the error path with id still set.
    missingId: {
      id = ViewIds.container_func;
      LinearLayout containerFunc = ViewBindings.findChildViewById(rootView, id);
      if (containerFunc == null) {
        break missingId;
      }

      id = ViewIds.container_misc;
      FrameLayout containerMisc = ViewBindings.findChildViewById(rootView, id);
      if (containerMisc == null) {
        break missingId;
      }

      id = ViewIds.iv_to_text_loading;
      ImageView ivToTextLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivToTextLoading == null) {
        break missingId;
      }

      id = ViewIds.iv_translation_loading;
      ImageView ivTranslationLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivTranslationLoading == null) {
        break missingId;
      }

      id = ViewIds.iv_voice;
      // findChildViewById is generic, so the cast happens at this assignment: a view of another
      // class throws ClassCastException rather than counting as missing.
      LottieAnimationView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = ViewIds.iv_voice_like;
      ImageView ivVoiceLike = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceLike == null) {
        break missingId;
      }

      id = ViewIds.iv_voice_translation;
      ImageView ivVoiceTranslation = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceTranslation == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_content;
      TextView tvVoiceContent = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceContent == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_content_cn;
      TextView tvVoiceContentCn = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceContentCn == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_duration;
      TextView tvVoiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceDuration == null) {
        break missingId;
      }

      // With eleven checks in sequence, a layout missing several views reports just the earliest.
      // For example, a layout lacking both iv_voice_like and tv_voice_duration reports
      // iv_voice_like.
      id = ViewIds.tv_voice_to_text;
      TextView tvVoiceToText = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceToText == null) {
        break missingId;
      }

      // All eleven lookups succeeded; the root must be a LinearLayout for this cast.
      return new ItemExamLhsMessageResponse2Binding((LinearLayout) rootView, containerFunc,
          containerMisc, ivToTextLoading, ivTranslationLoading, ivVoice, ivVoiceLike,
          ivVoiceTranslation, tvVoiceContent, tvVoiceContentCn, tvVoiceDuration, tvVoiceToText);
    }
    // getResourceName renders the id in package:type/entry form, so the message names the view as
    // the layout declares it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
