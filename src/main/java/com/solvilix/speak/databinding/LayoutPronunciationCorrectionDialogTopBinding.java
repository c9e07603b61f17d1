/*
 * Binds the top part of the pronunciation correction dialog, rooted in a ConstraintLayout, to
 * seven typed child views, including two HorizontalProgressView instances and a RecyclerView. The
 * inflate overloads create the tree and pass it to bind. bind looks up every id in turn and
 * constructs the binding only when all are present; otherwise it throws a NullPointerException
 * carrying the resource name of the first missing view.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.HorizontalProgressView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutPronunciationCorrectionDialogTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llScore;

  /**
   * Both progress views share the HorizontalProgressView type but use separate ids,
   * pv_pron_accuracy and pv_pron_fluency, and each is checked on its own.
   */
  @NonNull
  public final HorizontalProgressView pvPronAccuracy;

  @NonNull
  public final HorizontalProgressView pvPronFluency;

  @NonNull
  public final RecyclerView rvWords;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, so every argument is known to be non-null.
   */
  private LayoutPronunciationCorrectionDialogTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLogo, @NonNull LinearLayout llScore,
      @NonNull HorizontalProgressView pvPronAccuracy,
      @NonNull HorizontalProgressView pvPronFluency, @NonNull RecyclerView rvWords,
      @NonNull TextView tvScore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.llScore = llScore;
    this.pvPronAccuracy = pvPronAccuracy;
    this.pvPronFluency = pvPronFluency;
    this.rvWords = rvWords;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPronunciationCorrectionDialogTopBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root detached and without layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPronunciationCorrectionDialogTopBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only provides layout params during inflation; attachToParent
    // decides attachment below, and a null parent with it set throws at addView.
    View root = inflater.inflate(R.layout.layout_pronunciation_correction_dialog_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPronunciationCorrectionDialogTopBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Searches follow a fixed order with id updated before each one, so if ll_score and tv_title
    // are both absent the message names ll_score and tv_title is never looked up.
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_score;
      LinearLayout llScore = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.pv_pron_accuracy;
      // A view with this id that is not a HorizontalProgressView makes the cast throw
      // ClassCastException, not the missing-view exception.
      HorizontalProgressView pvPronAccuracy = (HorizontalProgressView) ViewBindings.findChildViewById(rootView, id);
      if (pvPronAccuracy == null) {
        break missingId;
      }

      id = R.id.pv_pron_fluency;
      HorizontalProgressView pvPronFluency = (HorizontalProgressView) ViewBindings.findChildViewById(rootView, id);
      if (pvPronFluency == null) {
        break missingId;
      }

      id = R.id.rv_words;
      RecyclerView rvWords = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvWords == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast rather than searched and must be a ConstraintLayout.
      return new LayoutPronunciationCorrectionDialogTopBinding((ConstraintLayout) rootView, ivLogo,
          llScore, pvPronAccuracy, pvPronFluency, rvWords, tvScore, tvTitle);
    }
    // Reached only by a break; id still holds the failed lookup, which getResourceName turns into
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
