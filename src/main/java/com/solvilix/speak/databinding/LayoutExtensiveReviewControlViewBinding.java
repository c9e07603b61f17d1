/*
 * Collects nine controls of a LinearLayout root, eight ImageViews and one CheckBox, into final
 * public fields for the code that wires up cue navigation, playback and practice. bind is the sole
 * factory: it searches the passed root's children for each id in field order and builds the
 * instance only when all nine exist. Otherwise it throws and returns no partial binding. getRoot
 * then hands back the same root that was passed in.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.speak.R;

/**
 * Binding for layout_extensive_review_control_view: the review page's bottom controls: previous/play/next cue, sentence repeat, more, listen and speak practice with their tags.
 */
public final class LayoutExtensiveReviewControlViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPrevCue;

  @NonNull
  public final ImageView ivMediaSwitch;

  @NonNull
  public final ImageView ivNextCue;

  @NonNull
  public final CheckBox cbRepeatSentence;

  @NonNull
  public final ImageView ivControlMore;

  @NonNull
  public final ImageView ivListenPractice;

  @NonNull
  public final ImageView ivListenTag;

  @NonNull
  public final ImageView ivSpeakPractice;

  @NonNull
  public final ImageView ivSpeakTag;

  /**
   * Stores references only; no listeners or state are set here, so any behaviour attached to these
   * views lives with whoever calls bind.
   */
  private LayoutExtensiveReviewControlViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPrevCue, @NonNull ImageView ivMediaSwitch, @NonNull ImageView ivNextCue, @NonNull CheckBox cbRepeatSentence, @NonNull ImageView ivControlMore, @NonNull ImageView ivListenPractice, @NonNull ImageView ivListenTag, @NonNull ImageView ivSpeakPractice, @NonNull ImageView ivSpeakTag) {
    this.rootView = rootView;
    this.ivPrevCue = ivPrevCue;
    this.ivMediaSwitch = ivMediaSwitch;
    this.ivNextCue = ivNextCue;
    this.cbRepeatSentence = cbRepeatSentence;
    this.ivControlMore = ivControlMore;
    this.ivListenPractice = ivListenPractice;
    this.ivListenTag = ivListenTag;
    this.ivSpeakPractice = ivSpeakPractice;
    this.ivSpeakTag = ivSpeakTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveReviewControlViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_prev_cue;
      ImageView ivPrevCue = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevCue == null) {
        break missingId;
      }
      id = R.id.iv_media_switch;
      ImageView ivMediaSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaSwitch == null) {
        break missingId;
      }
      id = R.id.iv_next_cue;
      ImageView ivNextCue = ViewBindings.findChildViewById(rootView, id);
      if (ivNextCue == null) {
        break missingId;
      }
      // A CheckBox rather than an ImageView, so this control carries its own checked state that
      // callers can read or listen to.
      id = R.id.cb_repeat_sentence;
      CheckBox cbRepeatSentence = ViewBindings.findChildViewById(rootView, id);
      if (cbRepeatSentence == null) {
        break missingId;
      }
      id = R.id.iv_control_more;
      ImageView ivControlMore = ViewBindings.findChildViewById(rootView, id);
      if (ivControlMore == null) {
        break missingId;
      }
      id = R.id.iv_listen_practice;
      ImageView ivListenPractice = ViewBindings.findChildViewById(rootView, id);
      if (ivListenPractice == null) {
        break missingId;
      }
      id = R.id.iv_listen_tag;
      ImageView ivListenTag = ViewBindings.findChildViewById(rootView, id);
      if (ivListenTag == null) {
        break missingId;
      }
      id = R.id.iv_speak_practice;
      ImageView ivSpeakPractice = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakPractice == null) {
        break missingId;
      }
      id = R.id.iv_speak_tag;
      ImageView ivSpeakTag = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakTag == null) {
        break missingId;
      }
      // Each lookup returns an unchecked generic result, so a view of the wrong class fails with
      // ClassCastException at its local assignment. This cast does the same if the root is not a
      // LinearLayout.
      return new LayoutExtensiveReviewControlViewBinding((LinearLayout) rootView, ivPrevCue, ivMediaSwitch, ivNextCue, cbRepeatSentence, ivControlMore, ivListenPractice, ivListenTag, ivSpeakPractice, ivSpeakTag);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so if only the last lookup failed the message ends in
    // id/iv_speak_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
