/*
 * Wraps the item_speak_card_v2 layout, rooted in a FrameLayout, in a typed holder that covers
 * sixteen required lookups. Fourteen of them yield plain views. The other two yield container
 * views that are handed on to the bind methods of ItemSpeakCardPlaybackBinding and
 * LayoutExtensiveSpeakRecordingV2Binding, and the resulting bindings are stored in place of the
 * views. inflate always ends in bind. bind walks the lookups in a fixed order and stops at the
 * first gap with a NullPointerException that names its ID.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.review.fragment.speak.ui.CardGlowView;
import com.solvilix.speak.misc.cview.WordSelectionViewV2;

public final class ItemSpeakCardV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardGlowView cardGlow;

  @NonNull
  public final ImageView cbHideContent;

  @NonNull
  public final ImageView cbLike;

  @NonNull
  public final ImageView cbTranslation;

  /**
   * Layout containers such as container_detail are required too, so removing one from the layout
   * makes every bind fail.
   */
  @NonNull
  public final LinearLayout containerDetail;

  @NonNull
  public final FrameLayout containerScore;

  @NonNull
  public final LinearLayout containerScoreNow;

  /**
   * Holds a binding, not a view: the container's own view is reached through its getRoot, and its
   * children through the nested fields.
   */
  @NonNull
  public final ItemSpeakCardPlaybackBinding containerSpeakPlayback;

  /**
   * Holds the binding built from the container_speak_recording view rather than the view itself.
   */
  @NonNull
  public final LayoutExtensiveSpeakRecordingV2Binding containerSpeakRecording;

  @NonNull
  public final WordSelectionViewV2 content;

  @NonNull
  public final TextView indicatorNext;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView scoreNow;

  @NonNull
  public final TextView scoreNowUnit;

  @NonNull
  public final ImageView tagExp;

  @NonNull
  public final TextView translationContent;

  private ItemSpeakCardV2Binding(@NonNull FrameLayout rootView, @NonNull CardGlowView cardGlow,
      @NonNull ImageView cbHideContent, @NonNull ImageView cbLike, @NonNull ImageView cbTranslation,
      @NonNull LinearLayout containerDetail, @NonNull FrameLayout containerScore,
      @NonNull LinearLayout containerScoreNow,
      @NonNull ItemSpeakCardPlaybackBinding containerSpeakPlayback,
      @NonNull LayoutExtensiveSpeakRecordingV2Binding containerSpeakRecording,
      @NonNull WordSelectionViewV2 content, @NonNull TextView indicatorNext, @NonNull TextView score,
      @NonNull TextView scoreNow, @NonNull TextView scoreNowUnit, @NonNull ImageView tagExp,
      @NonNull TextView translationContent) {
    this.rootView = rootView;
    this.cardGlow = cardGlow;
    this.cbHideContent = cbHideContent;
    this.cbLike = cbLike;
    this.cbTranslation = cbTranslation;
    this.containerDetail = containerDetail;
    this.containerScore = containerScore;
    this.containerScoreNow = containerScoreNow;
    this.containerSpeakPlayback = containerSpeakPlayback;
    this.containerSpeakRecording = containerSpeakRecording;
    this.content = content;
    this.indicatorNext = indicatorNext;
    this.score = score;
    this.scoreNow = scoreNow;
    this.scoreNowUnit = scoreNowUnit;
    this.tagExp = tagExp;
    this.translationContent = translationContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout the card was bound to, typed so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemSpeakCardV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the card detached and with no parent from which to build layout params for its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeakCardV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; adding the view is done below, so
    // bind always receives the freshly inflated root.
    View root = inflater.inflate(R.layout.item_speak_card_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeakCardV2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource ID.
    int id;
    // Each lookup sets id first; if cb_like is missing after card_glow and cb_hide_content were
    // found, id is R.id.cb_like when control leaves the block.
    missingId: {
      id = R.id.card_glow;
      CardGlowView cardGlow = ViewBindings.findChildViewById(rootView, id);
      if (cardGlow == null) {
        break missingId;
      }

      id = R.id.cb_hide_content;
      ImageView cbHideContent = ViewBindings.findChildViewById(rootView, id);
      if (cbHideContent == null) {
        break missingId;
      }

      id = R.id.cb_like;
      ImageView cbLike = ViewBindings.findChildViewById(rootView, id);
      if (cbLike == null) {
        break missingId;
      }

      id = R.id.cb_translation;
      ImageView cbTranslation = ViewBindings.findChildViewById(rootView, id);
      if (cbTranslation == null) {
        break missingId;
      }

      id = R.id.container_detail;
      LinearLayout containerDetail = ViewBindings.findChildViewById(rootView, id);
      if (containerDetail == null) {
        break missingId;
      }

      id = R.id.container_score;
      FrameLayout containerScore = ViewBindings.findChildViewById(rootView, id);
      if (containerScore == null) {
        break missingId;
      }

      id = R.id.container_score_now;
      LinearLayout containerScoreNow = ViewBindings.findChildViewById(rootView, id);
      if (containerScoreNow == null) {
        break missingId;
      }

      id = R.id.container_speak_playback;
      // Fetched as a plain View; ItemSpeakCardPlaybackBinding.bind then casts it to
      // ConstraintLayout and looks up its six children inside it.
      View containerSpeakPlayback = ViewBindings.findChildViewById(rootView, id);
      if (containerSpeakPlayback == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException for a missing inner child before any
      // later lookup here runs, so such a failure names an inner ID such as my_record rather than
      // a later one such as content.
      ItemSpeakCardPlaybackBinding binding_containerSpeakPlayback = ItemSpeakCardPlaybackBinding.bind(containerSpeakPlayback);

      id = R.id.container_speak_recording;
      View containerSpeakRecording = ViewBindings.findChildViewById(rootView, id);
      if (containerSpeakRecording == null) {
        break missingId;
      }
      // The recording container gets the same treatment, with its inner checks left to
      // LayoutExtensiveSpeakRecordingV2Binding.bind.
      LayoutExtensiveSpeakRecordingV2Binding binding_containerSpeakRecording = LayoutExtensiveSpeakRecordingV2Binding.bind(containerSpeakRecording);

      id = R.id.content;
      WordSelectionViewV2 content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.indicator_next;
      TextView indicatorNext = ViewBindings.findChildViewById(rootView, id);
      if (indicatorNext == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.score_now;
      TextView scoreNow = ViewBindings.findChildViewById(rootView, id);
      if (scoreNow == null) {
        break missingId;
      }

      id = R.id.score_now_unit;
      TextView scoreNowUnit = ViewBindings.findChildViewById(rootView, id);
      if (scoreNowUnit == null) {
        break missingId;
      }

      id = R.id.tag_exp;
      ImageView tagExp = ViewBindings.findChildViewById(rootView, id);
      if (tagExp == null) {
        break missingId;
      }

      id = R.id.translation_content;
      TextView translationContent = ViewBindings.findChildViewById(rootView, id);
      if (translationContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout; the two container
      // fields receive bindings, not the looked-up views.
      return new ItemSpeakCardV2Binding((FrameLayout) rootView, cardGlow, cbHideContent, cbLike,
          cbTranslation, containerDetail, containerScore, containerScoreNow,
          binding_containerSpeakPlayback, binding_containerSpeakRecording, content, indicatorNext,
          score, scoreNow, scoreNowUnit, tagExp, translationContent);
    }
    // Reached only by a break, since the block's last statement returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
