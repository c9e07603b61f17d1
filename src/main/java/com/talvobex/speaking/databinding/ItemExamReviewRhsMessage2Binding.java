/*
 * Inflates item_exam_review_rhs_message2 and binds its FrameLayout root to six children: two
 * LinearLayout containers, a LottieAnimationView and a plain ImageView, and TextViews for content
 * and voice duration. Both inflate overloads funnel into bind, which resolves the IDs in a fixed
 * sequence and constructs the binding only after every one is found. A missing ID ends the
 * sequence at once and becomes a NullPointerException naming that ID, so the IDs after it are not
 * checked.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemExamReviewRhsMessage2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout containerMisc;

  @NonNull
  public final LottieAnimationView ivVoice;

  @NonNull
  public final ImageView ivVoiceLike;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvVoiceDuration;

  private ItemExamReviewRhsMessage2Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout containerMisc, @NonNull LottieAnimationView ivVoice,
      @NonNull ImageView ivVoiceLike, @NonNull LinearLayout messageContainer,
      @NonNull TextView tvContent, @NonNull TextView tvVoiceDuration) {
    this.rootView = rootView;
    this.containerMisc = containerMisc;
    this.ivVoice = ivVoice;
    this.ivVoiceLike = ivVoiceLike;
    this.messageContainer = messageContainer;
    this.tvContent = tvContent;
    this.tvVoiceDuration = tvVoiceDuration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReviewRhsMessage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReviewRhsMessage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; when attachToParent is true it is added to parent here,
    // so parent must then be non-null.
    View root = inflater.inflate(LayoutIds.item_exam_review_rhs_message2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamReviewRhsMessage2Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is overwritten before every lookup, so after a break it holds the ID that failed.
    missingId: {
      id = ViewIds.container_misc;
      LinearLayout containerMisc = ViewBindings.findChildViewById(rootView, id);
      if (containerMisc == null) {
        break missingId;
      }

      id = ViewIds.iv_voice;
      // The assignment checks the found view's class, so a view with this ID that is not a
      // LottieAnimationView throws ClassCastException rather than the missing-view exception.
      LottieAnimationView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = ViewIds.iv_voice_like;
      // This is android.widget.ImageView, unlike the solvilix ImageView used in other item
      // bindings.
      ImageView ivVoiceLike = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceLike == null) {
        break missingId;
      }

      id = ViewIds.message_container;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      // For example, if container_misc through message_container are all present but tv_content is
      // absent, control leaves the block here with id equal to tv_content, and tv_voice_duration
      // is never looked up.
      id = ViewIds.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_duration;
      TextView tvVoiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceDuration == null) {
        break missingId;
      }

      // The FrameLayout cast ties this binding to a layout whose root is a FrameLayout.
      return new ItemExamReviewRhsMessage2Binding((FrameLayout) rootView, containerMisc, ivVoice,
          ivVoiceLike, messageContainer, tvContent, tvVoiceDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
