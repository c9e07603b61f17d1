/*
 * Wraps one inflated screen layout whose root is an IndicatorWrapper and exposes its children as
 * public final fields, so callers reach each view without repeated lookups. inflate builds the
 * view tree from LayoutIds.biz_tp_words_cet_words_activity and hands it to bind, which checks
 * every required id in a fixed order and builds the object only when all are present. The first
 * absent view ends bind with a NullPointerException naming its id, and a root of another type
 * fails at the cast. An instance holds nothing but these references, and none of them change after
 * construction.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.base.cview.ShadowLayout;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.tp.words.common.cview.DragLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import app.resid.LayoutIds;

public final class BizTpWordsCetWordsActivityBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind sets it to the same object as indicatorWrapper.
   */
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final LinearLayout containerCareTip;

  @NonNull
  public final FrameLayout containerChangeBookTip;

  @NonNull
  public final FrameLayout containerCurrentBook;

  @NonNull
  public final LinearLayout containerPart1;

  @NonNull
  public final LinearLayout containerPart2;

  @NonNull
  public final ImageView iconFinishedDot;

  @NonNull
  public final ImageView imageCareTip;

  /**
   * Same object as rootView: bind gets it by casting the root itself rather than looking up a
   * child id, so it can never be reported missing.
   */
  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final ImageView ivPart1Icon;

  @NonNull
  public final ImageView ivPart2Icon;

  @NonNull
  public final ShadowLayout shadowContainerPart2;

  @NonNull
  public final TextView tvCareTip;

  @NonNull
  public final TextView tvFinishedCount;

  @NonNull
  public final TextView tvFinishedLabel;

  @NonNull
  public final TextView tvGoQuiz;

  @NonNull
  public final TextView tvPart1;

  @NonNull
  public final TextView tvPart2;

  @NonNull
  public final TextView tvQuiz;

  @NonNull
  public final TextView tvRecite;

  @NonNull
  public final TextView tvTodayTask;

  @NonNull
  public final TextView tvTotalCount;

  @NonNull
  public final View vEmptyLine;

  @NonNull
  public final DragLayout vocabTestDragLayout;

  @NonNull
  public final ImageView vocabTestIvVocabularyNoteBook;

  /**
   * Private, so bind is the only way in, and bind passes only views it has confirmed are non-null;
   * each argument is stored unchanged.
   */
  private BizTpWordsCetWordsActivityBinding(@NonNull IndicatorWrapper rootView,
      @NonNull LinearLayout containerCareTip, @NonNull FrameLayout containerChangeBookTip,
      @NonNull FrameLayout containerCurrentBook, @NonNull LinearLayout containerPart1,
      @NonNull LinearLayout containerPart2, @NonNull ImageView iconFinishedDot,
      @NonNull ImageView imageCareTip, @NonNull IndicatorWrapper indicatorWrapper,
      @NonNull ImageView ivPart1Icon, @NonNull ImageView ivPart2Icon,
      @NonNull ShadowLayout shadowContainerPart2, @NonNull TextView tvCareTip,
      @NonNull TextView tvFinishedCount, @NonNull TextView tvFinishedLabel,
      @NonNull TextView tvGoQuiz, @NonNull TextView tvPart1, @NonNull TextView tvPart2,
      @NonNull TextView tvQuiz, @NonNull TextView tvRecite, @NonNull TextView tvTodayTask,
      @NonNull TextView tvTotalCount, @NonNull View vEmptyLine,
      @NonNull DragLayout vocabTestDragLayout, @NonNull ImageView vocabTestIvVocabularyNoteBook) {
    this.rootView = rootView;
    this.containerCareTip = containerCareTip;
    this.containerChangeBookTip = containerChangeBookTip;
    this.containerCurrentBook = containerCurrentBook;
    this.containerPart1 = containerPart1;
    this.containerPart2 = containerPart2;
    this.iconFinishedDot = iconFinishedDot;
    this.imageCareTip = imageCareTip;
    this.indicatorWrapper = indicatorWrapper;
    this.ivPart1Icon = ivPart1Icon;
    this.ivPart2Icon = ivPart2Icon;
    this.shadowContainerPart2 = shadowContainerPart2;
    this.tvCareTip = tvCareTip;
    this.tvFinishedCount = tvFinishedCount;
    this.tvFinishedLabel = tvFinishedLabel;
    this.tvGoQuiz = tvGoQuiz;
    this.tvPart1 = tvPart1;
    this.tvPart2 = tvPart2;
    this.tvQuiz = tvQuiz;
    this.tvRecite = tvRecite;
    this.tvTodayTask = tvTodayTask;
    this.tvTotalCount = tvTotalCount;
    this.vEmptyLine = vEmptyLine;
    this.vocabTestDragLayout = vocabTestDragLayout;
    this.vocabTestIvVocabularyNoteBook = vocabTestIvVocabularyNoteBook;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container supplies LayoutParams for the root and it stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static BizTpWordsCetWordsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because this method calls
   * parent.addView itself.
   */
  @NonNull
  public static BizTpWordsCetWordsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to the
    // parent while still returning the inflated root rather than the parent, which is the view
    // bind needs.
    View root = inflater.inflate(LayoutIds.biz_tp_words_cet_words_activity, parent, false);
    // Attaching by hand keeps root pointing at the inflated view, so bind receives the same view
    // in both branches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a view already inflated from this layout and checks each required child in turn; if all
   * lookups before the cast succeed, a root that is not an IndicatorWrapper then throws
   * ClassCastException.
   */
  @NonNull
  public static BizTpWordsCetWordsActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.container_care_tip;
      // findChildViewById searches below the root and returns null when no view carries the id,
      // and that null is the only thing that triggers break.
      LinearLayout containerCareTip = ViewBindings.findChildViewById(rootView, id);
      if (containerCareTip == null) {
        break missingId;
      }

      // Setting id before each lookup lets the error path name the right view: if
      // container_care_tip is found but container_change_book_tip is not, id still holds
      // container_change_book_tip when the break leaves the block.
      id = ViewIds.container_change_book_tip;
      FrameLayout containerChangeBookTip = ViewBindings.findChildViewById(rootView, id);
      if (containerChangeBookTip == null) {
        break missingId;
      }

      id = ViewIds.container_current_book;
      FrameLayout containerCurrentBook = ViewBindings.findChildViewById(rootView, id);
      if (containerCurrentBook == null) {
        break missingId;
      }

      id = ViewIds.container_part_1;
      LinearLayout containerPart1 = ViewBindings.findChildViewById(rootView, id);
      if (containerPart1 == null) {
        break missingId;
      }

      id = ViewIds.container_part_2;
      LinearLayout containerPart2 = ViewBindings.findChildViewById(rootView, id);
      if (containerPart2 == null) {
        break missingId;
      }

      id = ViewIds.icon_finished_dot;
      ImageView iconFinishedDot = ViewBindings.findChildViewById(rootView, id);
      if (iconFinishedDot == null) {
        break missingId;
      }

      id = ViewIds.image_care_tip;
      ImageView imageCareTip = ViewBindings.findChildViewById(rootView, id);
      if (imageCareTip == null) {
        break missingId;
      }

      // No id is assigned here because nothing is looked up, so id keeps the last checked value,
      // which was found.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = ViewIds.iv_part_1_icon;
      ImageView ivPart1Icon = ViewBindings.findChildViewById(rootView, id);
      if (ivPart1Icon == null) {
        break missingId;
      }

      id = ViewIds.iv_part_2_icon;
      ImageView ivPart2Icon = ViewBindings.findChildViewById(rootView, id);
      if (ivPart2Icon == null) {
        break missingId;
      }

      id = ViewIds.shadow_container_part_2;
      ShadowLayout shadowContainerPart2 = ViewBindings.findChildViewById(rootView, id);
      if (shadowContainerPart2 == null) {
        break missingId;
      }

      id = ViewIds.tv_care_tip;
      TextView tvCareTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCareTip == null) {
        break missingId;
      }

      id = ViewIds.tv_finished_count;
      TextView tvFinishedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishedCount == null) {
        break missingId;
      }

      id = ViewIds.tv_finished_label;
      TextView tvFinishedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishedLabel == null) {
        break missingId;
      }

      id = ViewIds.tv_go_quiz;
      TextView tvGoQuiz = ViewBindings.findChildViewById(rootView, id);
      if (tvGoQuiz == null) {
        break missingId;
      }

      id = ViewIds.tv_part_1;
      TextView tvPart1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPart1 == null) {
        break missingId;
      }

      id = ViewIds.tv_part_2;
      TextView tvPart2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPart2 == null) {
        break missingId;
      }

      id = ViewIds.tv_quiz;
      TextView tvQuiz = ViewBindings.findChildViewById(rootView, id);
      if (tvQuiz == null) {
        break missingId;
      }

      id = ViewIds.tv_recite;
      TextView tvRecite = ViewBindings.findChildViewById(rootView, id);
      if (tvRecite == null) {
        break missingId;
      }

      id = ViewIds.tv_today_task;
      TextView tvTodayTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayTask == null) {
        break missingId;
      }

      id = ViewIds.tv_total_count;
      TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      id = ViewIds.v_empty_line;
      View vEmptyLine = ViewBindings.findChildViewById(rootView, id);
      if (vEmptyLine == null) {
        break missingId;
      }

      id = ViewIds.vocab_test_drag_layout;
      DragLayout vocabTestDragLayout = ViewBindings.findChildViewById(rootView, id);
      if (vocabTestDragLayout == null) {
        break missingId;
      }

      // Last check: reaching the return below means all 23 lookups succeeded.
      id = ViewIds.vocab_test_iv_vocabulary_note_book;
      ImageView vocabTestIvVocabularyNoteBook = ViewBindings.findChildViewById(rootView, id);
      if (vocabTestIvVocabularyNoteBook == null) {
        break missingId;
      }

      // rootView is cast again here and indicatorWrapper holds the same reference, so getRoot and
      // the indicatorWrapper field return one object.
      return new BizTpWordsCetWordsActivityBinding((IndicatorWrapper) rootView, containerCareTip,
          containerChangeBookTip, containerCurrentBook, containerPart1, containerPart2,
          iconFinishedDot, imageCareTip, indicatorWrapper, ivPart1Icon, ivPart2Icon,
          shadowContainerPart2, tvCareTip, tvFinishedCount, tvFinishedLabel, tvGoQuiz, tvPart1,
          tvPart2, tvQuiz, tvRecite, tvTodayTask, tvTotalCount, vEmptyLine, vocabTestDragLayout,
          vocabTestIvVocabularyNoteBook);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message, and itself throws Resources.NotFoundException for an id these
    // resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, because later ids are never checked, so filling one
    // gap in the layout may expose another on the next run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
