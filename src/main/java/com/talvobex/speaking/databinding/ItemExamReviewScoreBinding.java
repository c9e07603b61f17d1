/*
 * Gives typed access to the views of the item_exam_review_score layout, so callers do not repeat
 * id lookups. Both inflate overloads end in bind. bind resolves nine required children under the
 * FrameLayout root and either builds the holder or throws. Each instance holds only the final view
 * references set at construction, so a tree is resolved once per bind call.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemExamReviewScoreBinding implements ViewBinding {
  /**
   * Root of the inflated tree. getRoot returns it as a FrameLayout, and bind casts to that type,
   * so any other root class fails there with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final FrameLayout containerScore;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView fluency;

  @NonNull
  public final TextView grammar;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final TextView overallScore;

  @NonNull
  public final AppCompatImageView retry;

  @NonNull
  public final TextView vocabulary;

  /**
   * Private, so an instance can only come from bind, either directly or through inflate, after
   * every lookup has returned a view.
   */
  private ItemExamReviewScoreBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout containerLoading, @NonNull FrameLayout containerScore,
      @NonNull TextView detail, @NonNull TextView fluency, @NonNull TextView grammar,
      @NonNull LottieAnimationView loading, @NonNull TextView overallScore,
      @NonNull AppCompatImageView retry, @NonNull TextView vocabulary) {
    this.rootView = rootView;
    this.containerLoading = containerLoading;
    this.containerScore = containerScore;
    this.detail = detail;
    this.fluency = fluency;
    this.grammar = grammar;
    this.loading = loading;
    this.overallScore = overallScore;
    this.retry = retry;
    this.vocabulary = vocabulary;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReviewScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReviewScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attachToRoot is
    // false here and the optional addView below does the attaching, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(LayoutIds.item_exam_review_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required child is missing, the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemExamReviewScoreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, and id holds the
    // value of the lookup that just failed. Example: if container_loading and container_score are
    // found but detail is not, id equals ViewIds.detail when the block is left, and the six later
    // lookups never run.
    missingId: {
      id = ViewIds.container_loading;
      LinearLayout containerLoading = ViewBindings.findChildViewById(rootView, id);
      if (containerLoading == null) {
        break missingId;
      }

      id = ViewIds.container_score;
      FrameLayout containerScore = ViewBindings.findChildViewById(rootView, id);
      if (containerScore == null) {
        break missingId;
      }

      id = ViewIds.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = ViewIds.fluency;
      TextView fluency = ViewBindings.findChildViewById(rootView, id);
      if (fluency == null) {
        break missingId;
      }

      id = ViewIds.grammar;
      TextView grammar = ViewBindings.findChildViewById(rootView, id);
      if (grammar == null) {
        break missingId;
      }

      id = ViewIds.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = ViewIds.overall_score;
      TextView overallScore = ViewBindings.findChildViewById(rootView, id);
      if (overallScore == null) {
        break missingId;
      }

      id = ViewIds.retry;
      // The retry view is assigned to AppCompatImageView, so the layout's retry element must be
      // that class or a subclass, or this assignment throws a ClassCastException.
      AppCompatImageView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = ViewIds.vocabulary;
      TextView vocabulary = ViewBindings.findChildViewById(rootView, id);
      if (vocabulary == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view; the cast assumes the layout's root is
      // a FrameLayout.
      return new ItemExamReviewScoreBinding((FrameLayout) rootView, containerLoading,
          containerScore, detail, fluency, grammar, loading, overallScore, retry, vocabulary);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // it throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
