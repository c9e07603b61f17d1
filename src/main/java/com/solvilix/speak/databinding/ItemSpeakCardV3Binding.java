/*
 * Wraps the item_speak_card_v3 layout, rooted in a FrameLayout, in a typed holder covering
 * fourteen required lookups in a fixed order. Three of them find container views whose children
 * are bound by LayoutExtensiveSpeakPhonemeBinding, ItemSpeakCardPlaybackV2Binding and
 * LayoutExtensiveSpeakRecordingV2Binding, and those bindings replace the views in the stored
 * fields. inflate produces the view tree and always ends in bind, while bind alone serves views
 * that already exist. Any lookup that returns null ends bind with a NullPointerException naming
 * that ID.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.speak.R;

public final class ItemSpeakCardV3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView cbHideContent;

  @NonNull
  public final AppCompatImageView cbLike;

  @NonNull
  public final AppCompatImageView cbTranslation;

  @NonNull
  public final LinearLayout containerDetail;

  @NonNull
  public final FrameLayout containerRoot;

  @NonNull
  public final LayoutExtensiveSpeakPhonemeBinding containerSpeakPhoneme;

  /**
   * The V2 playback binding, whose eight inner views include its own score and my_record_tip.
   */
  @NonNull
  public final ItemSpeakCardPlaybackV2Binding containerSpeakPlayback;

  @NonNull
  public final LayoutExtensiveSpeakRecordingV2Binding containerSpeakRecording;

  /**
   * content is a ParagraphView rather than the WordSelectionViewV2 used by the V2 card, so code
   * written against one card's content field does not compile against the other.
   */
  @NonNull
  public final ParagraphView content;

  @NonNull
  public final TextView score;

  /**
   * Even the Space is a required lookup, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatImageView tagExp;

  @NonNull
  public final TextView translationContent;

  @NonNull
  public final TextView triedBalance;

  private ItemSpeakCardV3Binding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView cbHideContent, @NonNull AppCompatImageView cbLike,
      @NonNull AppCompatImageView cbTranslation, @NonNull LinearLayout containerDetail,
      @NonNull FrameLayout containerRoot,
      @NonNull LayoutExtensiveSpeakPhonemeBinding containerSpeakPhoneme,
      @NonNull ItemSpeakCardPlaybackV2Binding containerSpeakPlayback,
      @NonNull LayoutExtensiveSpeakRecordingV2Binding containerSpeakRecording,
      @NonNull ParagraphView content, @NonNull TextView score, @NonNull Space space,
      @NonNull AppCompatImageView tagExp, @NonNull TextView translationContent,
      @NonNull TextView triedBalance) {
    this.rootView = rootView;
    this.cbHideContent = cbHideContent;
    this.cbLike = cbLike;
    this.cbTranslation = cbTranslation;
    this.containerDetail = containerDetail;
    this.containerRoot = containerRoot;
    this.containerSpeakPhoneme = containerSpeakPhoneme;
    this.containerSpeakPlayback = containerSpeakPlayback;
    this.containerSpeakRecording = containerSpeakRecording;
    this.content = content;
    this.score = score;
    this.space = space;
    this.tagExp = tagExp;
    this.translationContent = translationContent;
    this.triedBalance = triedBalance;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the outer FrameLayout given to bind, typed so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemSpeakCardV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached card with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeakCardV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; the manual addView below keeps the inflated root, not the
    // parent, as the view passed to bind.
    View root = inflater.inflate(R.layout.item_speak_card_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeakCardV3Binding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource ID.
    int id;
    // id tracks the current lookup, so if container_root is missing after the four views before it
    // were found, the message names container_root.
    missingId: {
      id = R.id.cb_hide_content;
      AppCompatImageView cbHideContent = ViewBindings.findChildViewById(rootView, id);
      if (cbHideContent == null) {
        break missingId;
      }

      id = R.id.cb_like;
      AppCompatImageView cbLike = ViewBindings.findChildViewById(rootView, id);
      if (cbLike == null) {
        break missingId;
      }

      id = R.id.cb_translation;
      AppCompatImageView cbTranslation = ViewBindings.findChildViewById(rootView, id);
      if (cbTranslation == null) {
        break missingId;
      }

      id = R.id.container_detail;
      LinearLayout containerDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerDetail == null) {
        break missingId;
      }

      id = R.id.container_root;
      FrameLayout containerRoot = ViewBindings.findChildViewById(rootView, id);
      if (containerRoot == null) {
        break missingId;
      }

      id = R.id.container_speak_phoneme;
      // Fetched as a plain View and passed to LayoutExtensiveSpeakPhonemeBinding.bind; the
      // returned binding, not this view, goes into the field.
      View containerSpeakPhoneme = ViewBindings.findChildViewById(rootView, id);
      if (containerSpeakPhoneme == null) {
        break missingId;
      }
      LayoutExtensiveSpeakPhonemeBinding binding_containerSpeakPhoneme = LayoutExtensiveSpeakPhonemeBinding.bind(containerSpeakPhoneme);

      id = R.id.container_speak_playback;
      View containerSpeakPlayback = ViewBindings.findChildViewById(rootView, id);
      if (containerSpeakPlayback == null) {
        break missingId;
      }
      // ItemSpeakCardPlaybackV2Binding.bind searches only inside this container and throws on its
      // first missing child before any later lookup here, such as content, is tried.
      ItemSpeakCardPlaybackV2Binding binding_containerSpeakPlayback = ItemSpeakCardPlaybackV2Binding.bind(containerSpeakPlayback);

      id = R.id.container_speak_recording;
      View containerSpeakRecording = ViewBindings.findChildViewById(rootView, id);
      if (containerSpeakRecording == null) {
        break missingId;
      }
      // The recording container is wrapped the same way; checks on its children happen inside
      // LayoutExtensiveSpeakRecordingV2Binding.bind.
      LayoutExtensiveSpeakRecordingV2Binding binding_containerSpeakRecording = LayoutExtensiveSpeakRecordingV2Binding.bind(containerSpeakRecording);

      id = R.id.content;
      ParagraphView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tag_exp;
      AppCompatImageView tagExp = ViewBindings.findChildViewById(rootView, id);
      if (tagExp == null) {
        break missingId;
      }

      id = R.id.translation_content;
      TextView translationContent = ViewBindings.findChildViewById(rootView, id);
      if (translationContent == null) {
        break missingId;
      }

      // tried_balance is the last lookup, so it is reported missing only when every earlier lookup
      // succeeded.
      id = R.id.tried_balance;
      TextView triedBalance = ViewBindings.findChildViewById(rootView, id);
      if (triedBalance == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ItemSpeakCardV3Binding((FrameLayout) rootView, cbHideContent, cbLike, cbTranslation,
          containerDetail, containerRoot, binding_containerSpeakPhoneme,
          binding_containerSpeakPlayback, binding_containerSpeakRecording, content, score, space,
          tagExp, translationContent, triedBalance);
    }
    // Reached only through a break; getResourceName turns the failed ID into its full
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
