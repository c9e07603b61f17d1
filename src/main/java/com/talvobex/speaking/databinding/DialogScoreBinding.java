/*
 * Binds the score dialog layout: a ConstraintLayout root with a close image, an overall score, and
 * paired text views for fluency, grammar and vocabulary, each with a detail text. The inflate
 * overloads build the tree and pass it to bind. bind finds the children by id in a fixed order and
 * either returns a binding whose fields are all non-null or throws, naming the first id missing.
 * containerRoot and getRoot() refer to the same root view.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class DialogScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout containerRoot;

  @NonNull
  public final TextView fluency;

  @NonNull
  public final TextView fluencyDetail;

  @NonNull
  public final TextView grammar;

  @NonNull
  public final TextView grammarDetail;

  @NonNull
  public final TextView overallScore;

  @NonNull
  public final TextView vocabulary;

  @NonNull
  public final TextView vocabularyDetail;

  /**
   * Private; bind is its only caller and calls it only once all eight lookups succeed.
   */
  private DialogScoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ConstraintLayout containerRoot, @NonNull TextView fluency,
      @NonNull TextView fluencyDetail, @NonNull TextView grammar, @NonNull TextView grammarDetail,
      @NonNull TextView overallScore, @NonNull TextView vocabulary,
      @NonNull TextView vocabularyDetail) {
    this.rootView = rootView;
    this.close = close;
    this.containerRoot = containerRoot;
    this.fluency = fluency;
    this.fluencyDetail = fluencyDetail;
    this.grammar = grammar;
    this.grammarDetail = grammarDetail;
    this.overallScore = overallScore;
    this.vocabulary = vocabulary;
    this.vocabularyDetail = vocabularyDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root has no container from which to get layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, then adds to parent when asked. A true attachToParent requires a
    // non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(LayoutIds.dialog_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScoreBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.close;
      // findChildViewById returns null for an absent id, which leads to the break; a present view
      // of another type throws ClassCastException instead.
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The root is containerRoot, so no lookup is done. The cast comes after close is found, so a
      // missing close image is reported before a root that is not a ConstraintLayout.
      ConstraintLayout containerRoot = (ConstraintLayout) rootView;

      id = ViewIds.fluency;
      TextView fluency = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fluency == null) {
        break missingId;
      }

      id = ViewIds.fluency_detail;
      // Each score text and its detail text are separate ids, so the layout must contain both of
      // every pair.
      TextView fluencyDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fluencyDetail == null) {
        break missingId;
      }

      id = ViewIds.grammar;
      TextView grammar = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (grammar == null) {
        break missingId;
      }

      id = ViewIds.grammar_detail;
      TextView grammarDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (grammarDetail == null) {
        break missingId;
      }

      id = ViewIds.overall_score;
      TextView overallScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (overallScore == null) {
        break missingId;
      }

      id = ViewIds.vocabulary;
      TextView vocabulary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vocabulary == null) {
        break missingId;
      }

      id = ViewIds.vocabulary_detail;
      TextView vocabularyDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vocabularyDetail == null) {
        break missingId;
      }

      // The root is cast again for rootView; it is the same object as containerRoot.
      return new DialogScoreBinding((ConstraintLayout) rootView, close, containerRoot, fluency,
          fluencyDetail, grammar, grammarDetail, overallScore, vocabulary, vocabularyDetail);
    }
    // id holds the lookup that failed. For example, with fluency present and fluency_detail
    // absent, the message names fluency_detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
