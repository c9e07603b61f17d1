/*
 * Binds a LinearLayout root to the eight views that show a sentence with its translation, an audio
 * icon and a video area, so caller code can fill text, start audio and drive the video through
 * final fields. explanation is a WordSelectionView from the shared biz package, and videoView is
 * the media tools VideoView, not the platform class of that name. bind finds all eight in order
 * and only then builds the instance. Any absence ends in an exception naming the first missing id.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilix.biz.ws.WordSelectionView;
import com.solvilix.speak.R;
import com.solvilix.tools.media.widget.video.VideoView;

/**
 * Binding for layout_extensive_vocab_explanation_original_text: the lesson sentence a word comes from, with its translation and its audio or video clip.
 */
public final class LayoutExtensiveVocabExplanationOriginalTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerExplanation;

  @NonNull
  public final WordSelectionView explanation;

  @NonNull
  public final ImageView explanationAudio;

  @NonNull
  public final TextView transition;

  /**
   * cvVideo, videoView, flControllerRoot and ivPlay are separate lookups, so each needs its own id
   * in the layout even if one is nested inside another; their nesting is not checked here.
   */
  @NonNull
  public final FrameLayout cvVideo;

  @NonNull
  public final VideoView videoView;

  /**
   * Only a FrameLayout reference is kept; nothing here inflates or binds a controller into it,
   * which is left to the caller.
   */
  @NonNull
  public final FrameLayout flControllerRoot;

  @NonNull
  public final ImageView ivPlay;

  private LayoutExtensiveVocabExplanationOriginalTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerExplanation, @NonNull WordSelectionView explanation, @NonNull ImageView explanationAudio, @NonNull TextView transition, @NonNull FrameLayout cvVideo, @NonNull VideoView videoView, @NonNull FrameLayout flControllerRoot, @NonNull ImageView ivPlay) {
    this.rootView = rootView;
    this.containerExplanation = containerExplanation;
    this.explanation = explanation;
    this.explanationAudio = explanationAudio;
    this.transition = transition;
    this.cvVideo = cvVideo;
    this.videoView = videoView;
    this.flControllerRoot = flControllerRoot;
    this.ivPlay = ivPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveVocabExplanationOriginalTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container_explanation;
      LinearLayout containerExplanation = ViewBindings.findChildViewById(rootView, id);
      if (containerExplanation == null) {
        break missingId;
      }
      id = R.id.explanation;
      WordSelectionView explanation = ViewBindings.findChildViewById(rootView, id);
      if (explanation == null) {
        break missingId;
      }
      id = R.id.explanation_audio;
      ImageView explanationAudio = ViewBindings.findChildViewById(rootView, id);
      if (explanationAudio == null) {
        break missingId;
      }
      id = R.id.transition;
      TextView transition = ViewBindings.findChildViewById(rootView, id);
      if (transition == null) {
        break missingId;
      }
      id = R.id.cv_video;
      FrameLayout cvVideo = ViewBindings.findChildViewById(rootView, id);
      if (cvVideo == null) {
        break missingId;
      }
      id = R.id.video_view;
      // Resolves to the tools media VideoView through the import; a platform VideoView carrying
      // this id would fail with ClassCastException at this assignment.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }
      id = R.id.fl_controller_root;
      FrameLayout flControllerRoot = ViewBindings.findChildViewById(rootView, id);
      if (flControllerRoot == null) {
        break missingId;
      }
      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }
      return new LayoutExtensiveVocabExplanationOriginalTextBinding((LinearLayout) rootView, containerExplanation, explanation, explanationAudio, transition, cvVideo, videoView, flControllerRoot, ivPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
