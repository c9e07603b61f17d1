/*
 * Binds item_exam_lhs_speak_cn, exposing four required children of a LinearLayout root: two image
 * views and two TextViews. Either inflate overload builds the tree and routes it through bind.
 * bind looks the children up in field order and constructs the binding only when all four are
 * found.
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

import com.solvilix.ui.cview.iv.ImageView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for item_exam_lhs_speak_cn; ivHeadAi uses the com.solvilix.ui.cview.iv ImageView while
 * ivVoice is an AppCompatImageView.
 */
public final class ItemExamLhsSpeakCnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHeadAi;

  @NonNull
  public final AppCompatImageView ivVoice;

  @NonNull
  public final TextView tvVoiceContent;

  @NonNull
  public final TextView tvVoiceDuration;

  /**
   * Private, so every instance passes through bind's checks and all four fields are non-null.
   */
  private ItemExamLhsSpeakCnBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHeadAi,
      @NonNull AppCompatImageView ivVoice, @NonNull TextView tvVoiceContent,
      @NonNull TextView tvVoiceDuration) {
    this.rootView = rootView;
    this.ivHeadAi = ivHeadAi;
    this.ivVoice = ivVoice;
    this.tvVoiceContent = tvVoiceContent;
    this.tvVoiceDuration = tvVoiceDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamLhsSpeakCnBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamLhsSpeakCnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the returned view the layout root; addView then needs a non-null
    // parent when attaching.
    View root = inflater.inflate(LayoutIds.item_exam_lhs_speak_cn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamLhsSpeakCnBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // A failed check breaks out of this block, skipping later lookups and the return, with id left
    // at the missing view.
    missingId: {
      id = ViewIds.iv_head_ai;
      ImageView ivHeadAi = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadAi == null) {
        break missingId;
      }

      id = ViewIds.iv_voice;
      AppCompatImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      // This is a plain TextView here, while ItemExamLhsMessageResponseBinding types
      // tv_voice_content as WordSelectionView; the inflated layout decides which cast works.
      id = ViewIds.tv_voice_content;
      TextView tvVoiceContent = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceContent == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_duration;
      TextView tvVoiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceDuration == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout for this cast.
      return new ItemExamLhsSpeakCnBinding((LinearLayout) rootView, ivHeadAi, ivVoice,
          tvVoiceContent, tvVoiceDuration);
    }
    // For example, if iv_voice and tv_voice_duration are both absent, the message names only
    // iv_voice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
