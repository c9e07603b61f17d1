/*
 * Binds the review how-to chat item, whose FrameLayout root contains a HowToCardLayout, a Lottie
 * animation view and three text views. inflate produces the view tree and bind resolves the five
 * children in declaration order, failing on the first absent id with a NullPointerException that
 * carries its resource name. Callers then reach each view through a final field, and getRoot
 * returns the same FrameLayout that bind received.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.talvobex.speaking.biz2.moses.chat.review.cview.HowToCardLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemChatReivewHowTodoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HowToCardLayout container;

  @NonNull
  public final LottieAnimationView ivVoice;

  @NonNull
  public final TextView tvVoiceContent;

  @NonNull
  public final TextView tvVoiceContentCn;

  @NonNull
  public final TextView tvVoiceDuration;

  /**
   * Only bind calls this, after every lookup has returned a view, so no field is ever null.
   */
  private ItemChatReivewHowTodoBinding(@NonNull FrameLayout rootView,
      @NonNull HowToCardLayout container, @NonNull LottieAnimationView ivVoice,
      @NonNull TextView tvVoiceContent, @NonNull TextView tvVoiceContentCn,
      @NonNull TextView tvVoiceDuration) {
    this.rootView = rootView;
    this.container = container;
    this.ivVoice = ivVoice;
    this.tvVoiceContent = tvVoiceContent;
    this.tvVoiceContentCn = tvVoiceContentCn;
    this.tvVoiceDuration = tvVoiceDuration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatReivewHowTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatReivewHowTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's root rather than parent, which is
    // what bind needs; the optional addView below does the attach.
    View root = inflater.inflate(LayoutIds.item_chat_reivew_how_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatReivewHowTodoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = ViewIds.container;
      // If the view with this id is of a class other than HowToCardLayout, this assignment throws
      // ClassCastException before the null check runs.
      HowToCardLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.iv_voice;
      LottieAnimationView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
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

      // The FrameLayout cast comes last, so a missing child is reported before a root of the wrong
      // type.
      return new ItemChatReivewHowTodoBinding((FrameLayout) rootView, container, ivVoice,
          tvVoiceContent, tvVoiceContentCn, tvVoiceDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
