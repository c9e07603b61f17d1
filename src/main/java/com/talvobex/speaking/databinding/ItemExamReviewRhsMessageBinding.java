/*
 * Inflates item_exam_review_rhs_message and binds its LinearLayout root to eight children: an
 * advice TextView and a plain View, a WordSelectionView for the content, a grammar state TextView,
 * a solvilix ImageView, an AppCompatImageView, a message container and a voice duration TextView.
 * Both inflate overloads funnel into bind, which looks the children up one by one in that order
 * and builds the binding only when all are present. The first absent ID stops the search and is
 * reported by resource name in a NullPointerException, so fixing one missing view can reveal the
 * next.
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

import com.talvobex.speaking.base.view.WordSelectionView;
import com.solvilix.ui.cview.iv.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemExamReviewRhsMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView advice;

  /**
   * The field is typed as plain View, so a view of any class may carry the advice_line ID in the
   * layout.
   */
  @NonNull
  public final View adviceLine;

  @NonNull
  public final WordSelectionView content;

  @NonNull
  public final TextView grammarState;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final AppCompatImageView ivVoice;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final TextView tvVoiceDuration;

  private ItemExamReviewRhsMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView advice, @NonNull View adviceLine, @NonNull WordSelectionView content,
      @NonNull TextView grammarState, @NonNull ImageView ivHead,
      @NonNull AppCompatImageView ivVoice, @NonNull LinearLayout messageContainer,
      @NonNull TextView tvVoiceDuration) {
    this.rootView = rootView;
    this.advice = advice;
    this.adviceLine = adviceLine;
    this.content = content;
    this.grammarState = grammarState;
    this.ivHead = ivHead;
    this.ivVoice = ivVoice;
    this.messageContainer = messageContainer;
    this.tvVoiceDuration = tvVoiceDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReviewRhsMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReviewRhsMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the root is attached by hand only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.item_exam_review_rhs_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamReviewRhsMessageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup writes its ID into id first, so whichever check breaks out leaves id naming the
    // absent view.
    missingId: {
      id = ViewIds.advice;
      TextView advice = ViewBindings.findChildViewById(rootView, id);
      if (advice == null) {
        break missingId;
      }

      id = ViewIds.advice_line;
      // Because the target type is View, this lookup can fail only by returning null, never by
      // finding the wrong class.
      View adviceLine = ViewBindings.findChildViewById(rootView, id);
      if (adviceLine == null) {
        break missingId;
      }

      id = ViewIds.content;
      WordSelectionView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.grammar_state;
      TextView grammarState = ViewBindings.findChildViewById(rootView, id);
      if (grammarState == null) {
        break missingId;
      }

      id = ViewIds.iv_head;
      // iv_head must be the solvilix ImageView type in this layout.
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = ViewIds.iv_voice;
      // Here iv_voice must be an AppCompatImageView, while the message2 binding expects a
      // LottieAnimationView under the same ID name; each binding must match its own layout.
      AppCompatImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = ViewIds.message_container;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      // This is the last of the eight checks. For example, if only tv_voice_duration is missing,
      // the seven earlier views resolve and the message names tv_voice_duration.
      id = ViewIds.tv_voice_duration;
      TextView tvVoiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceDuration == null) {
        break missingId;
      }

      // The LinearLayout cast requires the inflated layout's root to be a LinearLayout.
      return new ItemExamReviewRhsMessageBinding((LinearLayout) rootView, advice, adviceLine,
          content, grammarState, ivHead, ivVoice, messageContainer, tvVoiceDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
