/*
 * Binds the middle part of the pronunciation correction dialog: a LinearLayout root and seven
 * required children, among them a CardView, a RecyclerView and a VideoView from the app's media
 * widget package. inflate produces the view tree and defers to bind. bind resolves the children
 * one by one and either returns a binding whose fields are all non-null or throws a
 * NullPointerException naming the first absent id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.tools.media.widget.video.VideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPronunciationCorrectionDialogMiddleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvVideo;

  @NonNull
  public final LinearLayout llPron;

  @NonNull
  public final RecyclerView rvPhoneticSymbols;

  @NonNull
  public final TextView tvNeedImprovement;

  @NonNull
  public final TextView tvPronunciation;

  @NonNull
  public final TextView tvWord;

  /**
   * Typed as com.solvilix.tools.media.widget.video.VideoView, not android.widget.VideoView, so
   * bind's cast requires the layout to use that class.
   */
  @NonNull
  public final VideoView videoView;

  /**
   * Private; bind is the only caller and has already checked each view for null.
   */
  private LayoutPronunciationCorrectionDialogMiddleBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvVideo, @NonNull LinearLayout llPron,
      @NonNull RecyclerView rvPhoneticSymbols, @NonNull TextView tvNeedImprovement,
      @NonNull TextView tvPronunciation, @NonNull TextView tvWord, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.cvVideo = cvVideo;
    this.llPron = llPron;
    this.rvPhoneticSymbols = rvPhoneticSymbols;
    this.tvNeedImprovement = tvNeedImprovement;
    this.tvPronunciation = tvPronunciation;
    this.tvWord = tvWord;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPronunciationCorrectionDialogMiddleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPronunciationCorrectionDialogMiddleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by an optional addView; if attachToParent is true and parent is
    // null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_pronunciation_correction_dialog_middle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPronunciationCorrectionDialogMiddleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the order below and id always holds the one in progress, so a layout missing
    // both rv_phonetic_symbols and tv_word reports rv_phonetic_symbols.
    missingId: {
      id = R.id.cv_video;
      CardView cvVideo = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvVideo == null) {
        break missingId;
      }

      id = R.id.ll_pron;
      LinearLayout llPron = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPron == null) {
        break missingId;
      }

      id = R.id.rv_phonetic_symbols;
      RecyclerView rvPhoneticSymbols = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPhoneticSymbols == null) {
        break missingId;
      }

      id = R.id.tv_need_improvement;
      TextView tvNeedImprovement = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNeedImprovement == null) {
        break missingId;
      }

      id = R.id.tv_pronunciation;
      TextView tvPronunciation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPronunciation == null) {
        break missingId;
      }

      id = R.id.tv_word;
      TextView tvWord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.video_view;
      // A view under video_view of any other class fails this cast with ClassCastException instead
      // of reaching the missing-view path.
      VideoView videoView = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout and runs only after all seven children were found.
      return new LayoutPronunciationCorrectionDialogMiddleBinding((LinearLayout) rootView, cvVideo,
          llPron, rvPhoneticSymbols, tvNeedImprovement, tvPronunciation, tvWord, videoView);
    }
    // getResourceName renders the failing id as package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
