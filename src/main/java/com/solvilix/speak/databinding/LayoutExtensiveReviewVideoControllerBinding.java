/*
 * Binds a FrameLayout root that carries a video overlay, so the code running playback can reach
 * its play and fullscreen toggles, timeline, progress bar, subtitle text and subtitle-mode choices
 * through final fields. bind looks up twelve children in a fixed order and builds the instance
 * only if all are present; otherwise it throws, naming the first absent id. controllerRoot is the
 * one field that is not looked up: the constructor points it at the root itself, so callers reach
 * the same FrameLayout under either name.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.speak.R;
import com.solvilix.tools.media.widget.controller.TimelineIndicator;

/**
 * Binding for layout_extensive_review_video_controller: the video overlay: play, timeline, progress, subtitle modes, fullscreen and back. Its root is the controller root the overlay's taps go to.
 */
public final class LayoutExtensiveReviewVideoControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Always the same object as rootView; unlike rootView it is public, so it gives direct field
   * access to the root that getRoot also returns.
   */
  @NonNull
  public final FrameLayout controllerRoot;

  @NonNull
  public final LinearLayout controllerContent;

  @NonNull
  public final CheckBox play;

  @NonNull
  public final TimelineIndicator toolsMediaExoTimeline;

  @NonNull
  public final SeekBar toolsMediaExoProgress;

  @NonNull
  public final TextView toolsMediaExoSubtitle;

  @NonNull
  public final CheckBox toolsMediaExoFullScreen;

  /**
   * The group and its four buttons are bound as separate fields. Each button is found by its own
   * search through the root's descendants, so the lookup does not depend on the buttons being
   * direct children of the group.
   */
  @NonNull
  public final RadioGroup toolsMediaExoSubtitleContainer;

  @NonNull
  public final RadioButton modeAll;

  @NonNull
  public final RadioButton modeEn;

  @NonNull
  public final RadioButton modeCn;

  @NonNull
  public final RadioButton modeNone;

  @NonNull
  public final ImageView controllerBack;

  /**
   * Takes one argument fewer than there are fields, because controllerRoot is derived from
   * rootView rather than passed in.
   */
  private LayoutExtensiveReviewVideoControllerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout controllerContent, @NonNull CheckBox play, @NonNull TimelineIndicator toolsMediaExoTimeline, @NonNull SeekBar toolsMediaExoProgress, @NonNull TextView toolsMediaExoSubtitle, @NonNull CheckBox toolsMediaExoFullScreen, @NonNull RadioGroup toolsMediaExoSubtitleContainer, @NonNull RadioButton modeAll, @NonNull RadioButton modeEn, @NonNull RadioButton modeCn, @NonNull RadioButton modeNone, @NonNull ImageView controllerBack) {
    this.rootView = rootView;
    this.controllerRoot = rootView;
    this.controllerContent = controllerContent;
    this.play = play;
    this.toolsMediaExoTimeline = toolsMediaExoTimeline;
    this.toolsMediaExoProgress = toolsMediaExoProgress;
    this.toolsMediaExoSubtitle = toolsMediaExoSubtitle;
    this.toolsMediaExoFullScreen = toolsMediaExoFullScreen;
    this.toolsMediaExoSubtitleContainer = toolsMediaExoSubtitleContainer;
    this.modeAll = modeAll;
    this.modeEn = modeEn;
    this.modeCn = modeCn;
    this.modeNone = modeNone;
    this.controllerBack = controllerBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveReviewVideoControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.controller_content;
      LinearLayout controllerContent = ViewBindings.findChildViewById(rootView, id);
      if (controllerContent == null) {
        break missingId;
      }
      id = R.id.play;
      CheckBox play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }
      id = R.id.tools_media_exo_timeline;
      // TimelineIndicator comes from the shared media tools package, and the generic lookup result
      // is cast to it here. A view with this id but of another class therefore fails at this line
      // with ClassCastException, not with the missing-view error below.
      TimelineIndicator toolsMediaExoTimeline = ViewBindings.findChildViewById(rootView, id);
      if (toolsMediaExoTimeline == null) {
        break missingId;
      }
      id = R.id.tools_media_exo_progress;
      SeekBar toolsMediaExoProgress = ViewBindings.findChildViewById(rootView, id);
      if (toolsMediaExoProgress == null) {
        break missingId;
      }
      id = R.id.tools_media_exo_subtitle;
      TextView toolsMediaExoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (toolsMediaExoSubtitle == null) {
        break missingId;
      }
      id = R.id.tools_media_exo_full_screen;
      CheckBox toolsMediaExoFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (toolsMediaExoFullScreen == null) {
        break missingId;
      }
      id = R.id.tools_media_exo_subtitle_container;
      RadioGroup toolsMediaExoSubtitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolsMediaExoSubtitleContainer == null) {
        break missingId;
      }
      id = R.id.mode_all;
      RadioButton modeAll = ViewBindings.findChildViewById(rootView, id);
      if (modeAll == null) {
        break missingId;
      }
      id = R.id.mode_en;
      RadioButton modeEn = ViewBindings.findChildViewById(rootView, id);
      if (modeEn == null) {
        break missingId;
      }
      id = R.id.mode_cn;
      RadioButton modeCn = ViewBindings.findChildViewById(rootView, id);
      if (modeCn == null) {
        break missingId;
      }
      id = R.id.mode_none;
      RadioButton modeNone = ViewBindings.findChildViewById(rootView, id);
      if (modeNone == null) {
        break missingId;
      }
      id = R.id.controller_back;
      ImageView controllerBack = ViewBindings.findChildViewById(rootView, id);
      if (controllerBack == null) {
        break missingId;
      }
      return new LayoutExtensiveReviewVideoControllerBinding((FrameLayout) rootView, controllerContent, play, toolsMediaExoTimeline, toolsMediaExoProgress, toolsMediaExoSubtitle, toolsMediaExoFullScreen, toolsMediaExoSubtitleContainer, modeAll, modeEn, modeCn, modeNone, controllerBack);
    }
    // Only the first missing id is reported, because the block stops at the first break; with both
    // mode_cn and mode_none absent, the message names mode_cn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
