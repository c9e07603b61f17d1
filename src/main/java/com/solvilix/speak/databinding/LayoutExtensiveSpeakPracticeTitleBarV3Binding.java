/*
 * Holds typed references to the V3 practice title bar, a ConstraintLayout with sixteen bound
 * members: images, text views, a Lottie animation, custom progress views and a nested statistics
 * binding. inflate inflates the layout and passes its root to bind. bind resolves children in a
 * fixed order, binds the container_statistics child through
 * LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding as soon as it is found, and builds the
 * instance only when every lookup has succeeded. Otherwise it throws NullPointerException naming
 * the first ID that could not be found.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.review.fragment.speak.ui.SpeakProgressBar;
import com.solvilix.speak.learning.extensive.review.fragment.speak.ui.SpeakProgressText;
import com.solvilix.ui.cview.iv.ImageView;

public final class LayoutExtensiveSpeakPracticeTitleBarV3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView adBanner;

  /**
   * Typed as a plain View, so bind accepts any view type under R.id.card.
   */
  @NonNull
  public final View card;

  /**
   * Unlike in the V2 title bar, container_mode here is a plain FrameLayout and no nested binding
   * is built for it.
   */
  @NonNull
  public final FrameLayout containerMode;

  /**
   * A nested binding rather than a view; its own root is the container_statistics view found by
   * bind, so that view must be a LinearLayout holding the four statistics TextViews.
   */
  @NonNull
  public final LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding containerStatistics;

  /**
   * This ImageView is the one imported from com.solvilix.ui.cview.iv, not
   * android.widget.ImageView, so a layout using the platform class under R.id.cover fails the cast
   * in bind.
   */
  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView duration;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView modeRepeat;

  @NonNull
  public final TextView modeSpeak;

  @NonNull
  public final AppCompatImageView prefect5x;

  /**
   * SpeakProgressText and SpeakProgressBar are app types, so the views under R.id.progress and
   * R.id.progress_bar must be those classes or subclasses of them.
   */
  @NonNull
  public final SpeakProgressText progress;

  @NonNull
  public final SpeakProgressBar progressBar;

  @NonNull
  public final TextView switchOpenTranslate;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatImageView togglePad;

  private LayoutExtensiveSpeakPracticeTitleBarV3Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView adBanner, @NonNull View card, @NonNull FrameLayout containerMode,
      @NonNull LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding containerStatistics,
      @NonNull ImageView cover, @NonNull TextView duration, @NonNull AppCompatImageView ivSetting,
      @NonNull LottieAnimationView lottie, @NonNull TextView modeRepeat,
      @NonNull TextView modeSpeak, @NonNull AppCompatImageView prefect5x,
      @NonNull SpeakProgressText progress, @NonNull SpeakProgressBar progressBar,
      @NonNull TextView switchOpenTranslate, @NonNull TextView title,
      @NonNull AppCompatImageView togglePad) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.card = card;
    this.containerMode = containerMode;
    this.containerStatistics = containerStatistics;
    this.cover = cover;
    this.duration = duration;
    this.ivSetting = ivSetting;
    this.lottie = lottie;
    this.modeRepeat = modeRepeat;
    this.modeSpeak = modeSpeak;
    this.prefect5x = prefect5x;
    this.progress = progress;
    this.progressBar = progressBar;
    this.switchOpenTranslate = switchOpenTranslate;
    this.title = title;
    this.togglePad = togglePad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveSpeakPracticeTitleBarV3Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtensiveSpeakPracticeTitleBarV3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is what reaches bind; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.layout_extensive_speak_practice_title_bar_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtensiveSpeakPracticeTitleBarV3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ad_banner;
      AppCompatImageView adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.card;
      View card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.container_mode;
      // findChildViewById returns whatever view has this ID with an unchecked generic cast, so a
      // view of another type fails with ClassCastException at this assignment, not with the
      // missing-ID exception.
      FrameLayout containerMode = ViewBindings.findChildViewById(rootView, id);
      if (containerMode == null) {
        break missingId;
      }

      id = R.id.container_statistics;
      View containerStatistics = ViewBindings.findChildViewById(rootView, id);
      if (containerStatistics == null) {
        break missingId;
      }
      // The nested bind runs in the middle of the sequence, so a failure inside the statistics
      // layout is raised before cover and the later IDs are checked.
      LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding binding_containerStatistics = LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding.bind(containerStatistics);

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.mode_repeat;
      TextView modeRepeat = ViewBindings.findChildViewById(rootView, id);
      if (modeRepeat == null) {
        break missingId;
      }

      id = R.id.mode_speak;
      TextView modeSpeak = ViewBindings.findChildViewById(rootView, id);
      if (modeSpeak == null) {
        break missingId;
      }

      id = R.id.prefect_5x;
      AppCompatImageView prefect5x = ViewBindings.findChildViewById(rootView, id);
      if (prefect5x == null) {
        break missingId;
      }

      id = R.id.progress;
      SpeakProgressText progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      SpeakProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.switch_open_translate;
      TextView switchOpenTranslate = ViewBindings.findChildViewById(rootView, id);
      if (switchOpenTranslate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggle_pad;
      AppCompatImageView togglePad = ViewBindings.findChildViewById(rootView, id);
      if (togglePad == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all sixteen lookups have succeeded.
      return new LayoutExtensiveSpeakPracticeTitleBarV3Binding((ConstraintLayout) rootView,
          adBanner, card, containerMode, binding_containerStatistics, cover, duration, ivSetting,
          lottie, modeRepeat, modeSpeak, prefect5x, progress, progressBar, switchOpenTranslate,
          title, togglePad);
    }
    // id holds the last ID tried, which is the one that failed; for example, if everything through
    // prefect_5x is found but progress is not, the message ends with the resource name of
    // R.id.progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
