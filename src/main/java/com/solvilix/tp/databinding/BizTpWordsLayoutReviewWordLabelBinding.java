/*
 * Binds the review word-label layout. inflate builds the view tree from the layout resource and
 * hands its root to bind. bind looks up five required children by id and wraps them, with the
 * FrameLayout root, in a holder of final fields. The first child that is not found ends the lookup
 * with a NullPointerException naming its id, so every field of a returned holder is non-null.
 * Callers either inflate a fresh tree or call bind on a tree they already have.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class BizTpWordsLayoutReviewWordLabelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button wordLabelBtnFinished;

  @NonNull
  public final LinearLayout wordLabelLayoutBtn;

  @NonNull
  public final FrameLayout wordLabelLayoutLoadMore;

  @NonNull
  public final ProgressBar wordLabelLoadMorePb;

  @NonNull
  public final TextView wordLabelLoadMoreTv;

  /**
   * Private, so the only way to build a holder is through bind, and only after every child has
   * been found.
   */
  private BizTpWordsLayoutReviewWordLabelBinding(@NonNull FrameLayout rootView,
      @NonNull Button wordLabelBtnFinished, @NonNull LinearLayout wordLabelLayoutBtn,
      @NonNull FrameLayout wordLabelLayoutLoadMore, @NonNull ProgressBar wordLabelLoadMorePb,
      @NonNull TextView wordLabelLoadMoreTv) {
    this.rootView = rootView;
    this.wordLabelBtnFinished = wordLabelBtnFinished;
    this.wordLabelLayoutBtn = wordLabelLayoutBtn;
    this.wordLabelLayoutLoadMore = wordLabelLayoutLoadMore;
    this.wordLabelLoadMorePb = wordLabelLoadMorePb;
    this.wordLabelLoadMoreTv = wordLabelLoadMoreTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's own layout_ attributes get no container to form
   * layout params, and the root is returned detached.
   */
  @NonNull
  public static BizTpWordsLayoutReviewWordLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpWordsLayoutReviewWordLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.biz_tp_words_layout_review_word_label, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any existing tree whose root is a FrameLayout. Children are checked in a fixed order,
   * so if both the button and the text view are absent, the exception names only the button's id.
   */
  @NonNull
  public static BizTpWordsLayoutReviewWordLabelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first child view that is missing.
    int id;
    missingId: {
      id = ViewIds.word_label_btn_finished;
      // findChildViewById is generic. A view with this id but of another class fails the implicit
      // cast with ClassCastException and never reaches the null check.
      Button wordLabelBtnFinished = ViewBindings.findChildViewById(rootView, id);
      if (wordLabelBtnFinished == null) {
        break missingId;
      }

      id = ViewIds.word_label_layout_btn;
      LinearLayout wordLabelLayoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (wordLabelLayoutBtn == null) {
        break missingId;
      }

      id = ViewIds.word_label_layout_load_more;
      FrameLayout wordLabelLayoutLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (wordLabelLayoutLoadMore == null) {
        break missingId;
      }

      id = ViewIds.word_label_load_more_pb;
      ProgressBar wordLabelLoadMorePb = ViewBindings.findChildViewById(rootView, id);
      if (wordLabelLoadMorePb == null) {
        break missingId;
      }

      id = ViewIds.word_label_load_more_tv;
      TextView wordLabelLoadMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (wordLabelLoadMoreTv == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root of another class throws
      // ClassCastException here.
      return new BizTpWordsLayoutReviewWordLabelBinding((FrameLayout) rootView, wordLabelBtnFinished,
          wordLabelLayoutBtn, wordLabelLayoutLoadMore, wordLabelLoadMorePb, wordLabelLoadMoreTv);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
