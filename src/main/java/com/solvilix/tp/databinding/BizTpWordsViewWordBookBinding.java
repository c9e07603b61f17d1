/*
 * Holds typed references to the views of the word book card layout, so callers read fields instead
 * of looking up ids. Either inflate overload creates the layout and passes its root to bind. bind
 * finds each required child by id and builds the instance, and it can also be called on a view
 * inflated elsewhere. containerCurrentCard and the private root are the same RelativeLayout
 * object, and every field is final, so the references stay fixed for the life of the binding.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.base.cview.PrettyShapeImageView;
import com.solvilix.ui.cview.HorizontalProgressView;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

import app.resid.ViewIds;
import app.resid.LayoutIds;

public final class BizTpWordsViewWordBookBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerCurrentCard;

  @NonNull
  public final PrettyShapeImageView wordBookIvCover;

  @NonNull
  public final ImageView wordBookIvWordsList;

  @NonNull
  public final LinearLayout wordBookLayoutCurrentBookName;

  @NonNull
  public final HorizontalProgressView wordBookProgress;

  @NonNull
  public final TextView wordBookTvBookName;

  @NonNull
  public final TextView wordBookTvFinishTime;

  @NonNull
  public final TextView wordBookTvLabelFinishTime;

  @NonNull
  public final TextView wordBookTvTaskProgress;

  private BizTpWordsViewWordBookBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerCurrentCard, @NonNull PrettyShapeImageView wordBookIvCover,
      @NonNull ImageView wordBookIvWordsList, @NonNull LinearLayout wordBookLayoutCurrentBookName,
      @NonNull HorizontalProgressView wordBookProgress, @NonNull TextView wordBookTvBookName,
      @NonNull TextView wordBookTvFinishTime, @NonNull TextView wordBookTvLabelFinishTime,
      @NonNull TextView wordBookTvTaskProgress) {
    this.rootView = rootView;
    this.containerCurrentCard = containerCurrentCard;
    this.wordBookIvCover = wordBookIvCover;
    this.wordBookIvWordsList = wordBookIvWordsList;
    this.wordBookLayoutCurrentBookName = wordBookLayoutCurrentBookName;
    this.wordBookProgress = wordBookProgress;
    this.wordBookTvBookName = wordBookTvBookName;
    this.wordBookTvFinishTime = wordBookTvFinishTime;
    this.wordBookTvLabelFinishTime = wordBookTvLabelFinishTime;
    this.wordBookTvTaskProgress = wordBookTvTaskProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpWordsViewWordBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpWordsViewWordBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout params;
    // attaching happens once, below, when requested. Passing attachToParent as true needs a
    // non-null parent, since addView is called on it directly.
    View root = inflater.inflate(LayoutIds.biz_tp_words_view_word_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpWordsViewWordBookBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // The labeled block lets each failed lookup jump past the return to the shared error code. id
    // always holds the id of the last lookup tried, so the message names the first missing view in
    // this order. For example, if the cover is absent, the walk stops at word_book_iv_cover and
    // the later ids are never checked.
    missingId: {
      // A cast of the root itself; a root that is not a RelativeLayout fails here with
      // ClassCastException rather than with the missing-view error.
      RelativeLayout containerCurrentCard = (RelativeLayout) rootView;

      id = ViewIds.word_book_iv_cover;
      // Assigned without a cast, so the generic result is checked against PrettyShapeImageView
      // here; a view with this id but another class throws ClassCastException.
      PrettyShapeImageView wordBookIvCover = ViewBindings.findChildViewById(rootView, id);
      if (wordBookIvCover == null) {
        break missingId;
      }

      id = ViewIds.word_book_iv_words_list;
      ImageView wordBookIvWordsList = ViewBindings.findChildViewById(rootView, id);
      if (wordBookIvWordsList == null) {
        break missingId;
      }

      id = ViewIds.word_book_layout_current_book_name;
      LinearLayout wordBookLayoutCurrentBookName = ViewBindings.findChildViewById(rootView, id);
      if (wordBookLayoutCurrentBookName == null) {
        break missingId;
      }

      id = ViewIds.word_book_progress;
      HorizontalProgressView wordBookProgress = ViewBindings.findChildViewById(rootView, id);
      if (wordBookProgress == null) {
        break missingId;
      }

      id = ViewIds.word_book_tv_book_name;
      TextView wordBookTvBookName = ViewBindings.findChildViewById(rootView, id);
      if (wordBookTvBookName == null) {
        break missingId;
      }

      id = ViewIds.word_book_tv_finish_time;
      TextView wordBookTvFinishTime = ViewBindings.findChildViewById(rootView, id);
      if (wordBookTvFinishTime == null) {
        break missingId;
      }

      id = ViewIds.word_book_tv_label_finish_time;
      TextView wordBookTvLabelFinishTime = ViewBindings.findChildViewById(rootView, id);
      if (wordBookTvLabelFinishTime == null) {
        break missingId;
      }

      id = ViewIds.word_book_tv_task_progress;
      TextView wordBookTvTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (wordBookTvTaskProgress == null) {
        break missingId;
      }

      // All seven lookups succeeded. rootView is cast again for the root field, and the same
      // object fills containerCurrentCard.
      return new BizTpWordsViewWordBookBinding((RelativeLayout) rootView, containerCurrentCard,
          wordBookIvCover, wordBookIvWordsList, wordBookLayoutCurrentBookName, wordBookProgress,
          wordBookTvBookName, wordBookTvFinishTime, wordBookTvLabelFinishTime,
          wordBookTvTaskProgress);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, and itself throws Resources.NotFoundException if these resources do
    // not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time, not later at the
    // first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
