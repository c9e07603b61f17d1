/*
 * Inflates the plan challenge header layout and holds typed references to its FrameLayout root and
 * seven children: two ConstraintLayout containers, a LinearLayout, a ChallengeProgressView and
 * three text views. inflate builds the tree and hands it to bind, and bind can also be called on
 * an existing tree. bind resolves every child by id in a fixed order and constructs the holder
 * only once all seven are found, so each public field is non-null after construction. If any child
 * is absent, it throws a NullPointerException carrying that view's resource name.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;
import com.solvilix.speak.home.main.thiz.cview.ChallengeProgressView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPlanHeadChallengeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout containerChallenge;

  @NonNull
  public final ConstraintLayout containerEmpty;

  @NonNull
  public final LinearLayout containerEmptyTitle;

  @NonNull
  public final ChallengeProgressView speakProgressBar;

  @NonNull
  public final TextView tvSpeakCount;

  @NonNull
  public final TextView tvSpeakTitle;

  @NonNull
  public final TextView tvSpeakUnit;

  /**
   * Private, so instances come only from bind after its null checks.
   */
  private LayoutPlanHeadChallengeBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout containerChallenge, @NonNull ConstraintLayout containerEmpty,
      @NonNull LinearLayout containerEmptyTitle, @NonNull ChallengeProgressView speakProgressBar,
      @NonNull TextView tvSpeakCount, @NonNull TextView tvSpeakTitle,
      @NonNull TextView tvSpeakUnit) {
    this.rootView = rootView;
    this.containerChallenge = containerChallenge;
    this.containerEmpty = containerEmpty;
    this.containerEmptyTitle = containerEmptyTitle;
    this.speakProgressBar = speakProgressBar;
    this.tvSpeakCount = tvSpeakCount;
    this.tvSpeakTitle = tvSpeakTitle;
    this.tvSpeakUnit = tvSpeakUnit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlanHeadChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlanHeadChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the returned view. The parent only supplies layout
    // params, and attaching is done separately by addView.
    View root = inflater.inflate(R.layout.layout_plan_head_challenge, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlanHeadChallengeBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Lookups run in the order below, and each one sets id first. If, say, speak_progress_bar is
    // missing, the break leaves id as R.id.speak_progress_bar and the three text views are never
    // searched.
    missingId: {
      id = R.id.container_challenge;
      ConstraintLayout containerChallenge = ViewBindings.findChildViewById(rootView, id);
      if (containerChallenge == null) {
        break missingId;
      }

      id = R.id.container_empty;
      ConstraintLayout containerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (containerEmpty == null) {
        break missingId;
      }

      id = R.id.container_empty_title;
      LinearLayout containerEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerEmptyTitle == null) {
        break missingId;
      }

      id = R.id.speak_progress_bar;
      ChallengeProgressView speakProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (speakProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_speak_count;
      TextView tvSpeakCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakCount == null) {
        break missingId;
      }

      id = R.id.tv_speak_title;
      TextView tvSpeakTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakTitle == null) {
        break missingId;
      }

      id = R.id.tv_speak_unit;
      TextView tvSpeakUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakUnit == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException if the root of the given tree is another
      // type.
      return new LayoutPlanHeadChallengeBinding((FrameLayout) rootView, containerChallenge,
          containerEmpty, containerEmptyTitle, speakProgressBar, tvSpeakCount, tvSpeakTitle,
          tvSpeakUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
