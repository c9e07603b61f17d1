/*
 * Binds the daily speak title bar under a ConstraintLayout root. bind finds card, the statistics
 * container, lottie, prefect5x, the progress text, the progress bar and the pad toggle in that
 * order. The container is not kept as a view; it is handed to
 * LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding.bind and the resulting nested binding is
 * stored. A missing outer view stops bind before the private constructor runs, so every field is
 * non-null.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.solvilix.speak.learning.extensive.review.fragment.speak.ui.SpeakProgressBar;
import com.solvilix.speak.learning.extensive.review.fragment.speak.ui.SpeakProgressText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * The daily speak page's title bar (layout_extensive_daily_speak_practice_title_bar): card, statistics pad and its toggle, progress bar, count, lottie and the five-point star.
 */
public final class LayoutExtensiveDailySpeakPracticeTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a plain View; its type is not narrowed.
   */
  @NonNull
  public final View card;

  /**
   * A nested binding built from the container_statistics view, so its views are reached through
   * this field.
   */
  @NonNull
  public final LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding containerStatistics;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final AppCompatImageView prefect5x;

  @NonNull
  public final SpeakProgressText progress;

  @NonNull
  public final SpeakProgressBar progressBar;

  @NonNull
  public final AppCompatImageView togglePad;

  private LayoutExtensiveDailySpeakPracticeTitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull View card, @NonNull LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding containerStatistics, @NonNull LottieAnimationView lottie, @NonNull AppCompatImageView prefect5x, @NonNull SpeakProgressText progress, @NonNull SpeakProgressBar progressBar, @NonNull AppCompatImageView togglePad) {
    this.rootView = rootView;
    this.card = card;
    this.containerStatistics = containerStatistics;
    this.lottie = lottie;
    this.prefect5x = prefect5x;
    this.progress = progress;
    this.progressBar = progressBar;
    this.togglePad = togglePad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveDailySpeakPracticeTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtensiveDailySpeakPracticeTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; it is attached below when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_extensive_daily_speak_practice_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtensiveDailySpeakPracticeTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first view not found; if lottie
    // and toggle_pad are both absent, lottie is reported.
    missingId: {
      id = R.id.card;
      View card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.container_statistics;
      // Found as a plain View first, so a missing container is reported with the outer ID,
      // container_statistics.
      View containerStatisticsView = ViewBindings.findChildViewById(rootView, id);
      if (containerStatisticsView == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything it throws leaves lottie and the views after
      // it unsearched.
      LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding containerStatistics = LayoutExtensiveSpeakPracticeTitleBarStatisticsBinding.bind(containerStatisticsView);

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.prefect_5x;
      AppCompatImageView prefect5x = ViewBindings.findChildViewById(rootView, id);
      if (prefect5x == null) {
        break missingId;
      }

      id = R.id.progress;
      // SpeakProgressText and SpeakProgressBar are the app's own views, so a view of another class
      // under these IDs fails at this assignment.
      SpeakProgressText progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      SpeakProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toggle_pad;
      AppCompatImageView togglePad = ViewBindings.findChildViewById(rootView, id);
      if (togglePad == null) {
        break missingId;
      }

      // Reached only after all seven lookups and the nested bind; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new LayoutExtensiveDailySpeakPracticeTitleBarBinding((ConstraintLayout) rootView, card, containerStatistics, lottie, prefect5x, progress, progressBar, togglePad);
    }
    // The integer ID becomes its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
