/*
 * Binds the item_favorites_msg layout: a LinearLayout root holding two containers, a from label, a
 * Lottie animation view and two voice-content text views. inflate creates the tree and passes it
 * to bind, which resolves the six children by id in a fixed order. A holder is returned only when
 * every lookup succeeds; otherwise bind throws a NullPointerException naming the first absent id.
 * The fields are final, so a holder keeps pointing at the views of the tree it was bound to.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemFavoritesMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerMsg;

  @NonNull
  public final LinearLayout containerVoice;

  @NonNull
  public final TextView from;

  /**
   * bind assigns the iv_voice lookup to this type, so that element must be a LottieAnimationView
   * or a subclass, or a ClassCastException is thrown during bind.
   */
  @NonNull
  public final LottieAnimationView ivVoice;

  @NonNull
  public final TextView tvVoiceContent;

  @NonNull
  public final TextView tvVoiceContentCn;

  /**
   * Private; reached only from bind once all six children are found.
   */
  private ItemFavoritesMsgBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerMsg, @NonNull LinearLayout containerVoice,
      @NonNull TextView from, @NonNull LottieAnimationView ivVoice,
      @NonNull TextView tvVoiceContent, @NonNull TextView tvVoiceContentCn) {
    this.rootView = rootView;
    this.containerMsg = containerMsg;
    this.containerVoice = containerVoice;
    this.from = from;
    this.ivVoice = ivVoice;
    this.tvVoiceContent = tvVoiceContent;
    this.tvVoiceContentCn = tvVoiceContentCn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoritesMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoritesMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; parent only shapes its
    // layout params, and a true attachToParent needs parent to be non-null.
    View root = inflater.inflate(LayoutIds.item_favorites_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoritesMsgBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The six lookups run container_msg, container_voice, from, iv_voice, tv_voice_content,
    // tv_voice_content_cn. For example, if only tv_voice_content_cn is missing, five lookups
    // succeed and the message names that last id.
    missingId: {
      id = ViewIds.container_msg;
      LinearLayout containerMsg = ViewBindings.findChildViewById(rootView, id);
      if (containerMsg == null) {
        break missingId;
      }

      id = ViewIds.container_voice;
      LinearLayout containerVoice = ViewBindings.findChildViewById(rootView, id);
      if (containerVoice == null) {
        break missingId;
      }

      id = ViewIds.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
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

      // The root is cast to LinearLayout, so the layout's root must be that class or a subclass.
      return new ItemFavoritesMsgBinding((LinearLayout) rootView, containerMsg, containerVoice,
          from, ivVoice, tvVoiceContent, tvVoiceContentCn);
    }
    // The thrown message is "Missing required view with ID: " followed by the resource name, for
    // example the app's package and then :id/from when the from view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
