/*
 * Binds a words-task layout with a LinearLayout root: two part containers with their icons and
 * labels, a ShadowLayout around the second part, and text views for progress, quiz, recite,
 * today's task, a finished label and a go-to-quiz action. inflate takes the layout from LayoutIds
 * and passes the tree to bind. bind resolves the thirteen children in the order the fields are
 * declared. The first null lookup aborts with a NullPointerException naming that id. Only when all
 * thirteen are found is the private constructor called, so every public field of a returned holder
 * is non-null.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.base.cview.ShadowLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import resid.LayoutIds;

public final class BizTpWordsPgViewWordsTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerPostGraduatePart1;

  @NonNull
  public final LinearLayout containerPostGraduatePart2;

  @NonNull
  public final ImageView ivPostGraduatePart1Icon;

  @NonNull
  public final ImageView ivPostGraduatePart2Icon;

  @NonNull
  public final TextView pgWordsTaskTvFinishedLabel;

  @NonNull
  public final TextView pgWordsTaskTvGoQuiz;

  /**
   * Typed as ShadowLayout, so the view under this id must be that class or a subclass of it.
   */
  @NonNull
  public final ShadowLayout shadowContainerPostGraduatePart2;

  @NonNull
  public final TextView tvPostGraduatePart1;

  @NonNull
  public final TextView tvPostGraduatePart2;

  @NonNull
  public final TextView tvPostGraduateProgress;

  @NonNull
  public final TextView tvPostGraduateQuiz;

  @NonNull
  public final TextView tvPostGraduateRecite;

  @NonNull
  public final TextView tvPostGraduateTodayTask;

  /**
   * Parameter order matches the lookup order in bind. Swapping two arguments of the same type,
   * such as two of the many TextViews, would still compile but bind the wrong views.
   */
  private BizTpWordsPgViewWordsTaskBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerPostGraduatePart1,
      @NonNull LinearLayout containerPostGraduatePart2,
      @NonNull ImageView ivPostGraduatePart1Icon, @NonNull ImageView ivPostGraduatePart2Icon,
      @NonNull TextView pgWordsTaskTvFinishedLabel, @NonNull TextView pgWordsTaskTvGoQuiz,
      @NonNull ShadowLayout shadowContainerPostGraduatePart2,
      @NonNull TextView tvPostGraduatePart1, @NonNull TextView tvPostGraduatePart2,
      @NonNull TextView tvPostGraduateProgress, @NonNull TextView tvPostGraduateQuiz,
      @NonNull TextView tvPostGraduateRecite, @NonNull TextView tvPostGraduateTodayTask) {
    this.rootView = rootView;
    this.containerPostGraduatePart1 = containerPostGraduatePart1;
    this.containerPostGraduatePart2 = containerPostGraduatePart2;
    this.ivPostGraduatePart1Icon = ivPostGraduatePart1Icon;
    this.ivPostGraduatePart2Icon = ivPostGraduatePart2Icon;
    this.pgWordsTaskTvFinishedLabel = pgWordsTaskTvFinishedLabel;
    this.pgWordsTaskTvGoQuiz = pgWordsTaskTvGoQuiz;
    this.shadowContainerPostGraduatePart2 = shadowContainerPostGraduatePart2;
    this.tvPostGraduatePart1 = tvPostGraduatePart1;
    this.tvPostGraduatePart2 = tvPostGraduatePart2;
    this.tvPostGraduateProgress = tvPostGraduateProgress;
    this.tvPostGraduateQuiz = tvPostGraduateQuiz;
    this.tvPostGraduateRecite = tvPostGraduateRecite;
    this.tvPostGraduateTodayTask = tvPostGraduateTodayTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpWordsPgViewWordsTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpWordsPgViewWordsTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from LayoutIds rather than R.layout. parent only supplies layout params for
    // the root.
    View root = inflater.inflate(LayoutIds.biz_tp_words_pg_view_words_task, parent, false);
    // Needs a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the thirteen lookups sets id before searching, so when one fails, id names exactly
   * that view. With the part 1 icon and today-task views both absent, the message names the part 1
   * icon, which is checked earlier.
   */
  @NonNull
  public static BizTpWordsPgViewWordsTaskBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first child view that is missing.
    int id;
    missingId: {
      id = ViewIds.container_post_graduate_part_1;
      LinearLayout containerPostGraduatePart1 = ViewBindings.findChildViewById(rootView, id);
      if (containerPostGraduatePart1 == null) {
        break missingId;
      }

      id = ViewIds.container_post_graduate_part_2;
      LinearLayout containerPostGraduatePart2 = ViewBindings.findChildViewById(rootView, id);
      if (containerPostGraduatePart2 == null) {
        break missingId;
      }

      id = ViewIds.iv_post_graduate_part_1_icon;
      // The generic lookup casts to ImageView on assignment; a view of another class under this id
      // throws ClassCastException instead of the missing-view error.
      ImageView ivPostGraduatePart1Icon = ViewBindings.findChildViewById(rootView, id);
      if (ivPostGraduatePart1Icon == null) {
        break missingId;
      }

      id = ViewIds.iv_post_graduate_part_2_icon;
      ImageView ivPostGraduatePart2Icon = ViewBindings.findChildViewById(rootView, id);
      if (ivPostGraduatePart2Icon == null) {
        break missingId;
      }

      id = ViewIds.pg_words_task_tv_finished_label;
      TextView pgWordsTaskTvFinishedLabel = ViewBindings.findChildViewById(rootView, id);
      if (pgWordsTaskTvFinishedLabel == null) {
        break missingId;
      }

      id = ViewIds.pg_words_task_tv_go_quiz;
      TextView pgWordsTaskTvGoQuiz = ViewBindings.findChildViewById(rootView, id);
      if (pgWordsTaskTvGoQuiz == null) {
        break missingId;
      }

      id = ViewIds.shadow_container_post_graduate_part_2;
      // The same implicit-cast rule applies here, so a plain layout under this id fails with
      // ClassCastException rather than a null result.
      ShadowLayout shadowContainerPostGraduatePart2 = ViewBindings.findChildViewById(rootView, id);
      if (shadowContainerPostGraduatePart2 == null) {
        break missingId;
      }

      id = ViewIds.tv_post_graduate_part_1;
      TextView tvPostGraduatePart1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPostGraduatePart1 == null) {
        break missingId;
      }

      id = ViewIds.tv_post_graduate_part_2;
      TextView tvPostGraduatePart2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPostGraduatePart2 == null) {
        break missingId;
      }

      id = ViewIds.tv_post_graduate_progress;
      TextView tvPostGraduateProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvPostGraduateProgress == null) {
        break missingId;
      }

      id = ViewIds.tv_post_graduate_quiz;
      TextView tvPostGraduateQuiz = ViewBindings.findChildViewById(rootView, id);
      if (tvPostGraduateQuiz == null) {
        break missingId;
      }

      id = ViewIds.tv_post_graduate_recite;
      TextView tvPostGraduateRecite = ViewBindings.findChildViewById(rootView, id);
      if (tvPostGraduateRecite == null) {
        break missingId;
      }

      id = ViewIds.tv_post_graduate_today_task;
      // Last check; reaching the return below means all thirteen views were found.
      TextView tvPostGraduateTodayTask = ViewBindings.findChildViewById(rootView, id);
      if (tvPostGraduateTodayTask == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child check has passed.
      return new BizTpWordsPgViewWordsTaskBinding((LinearLayout) rootView,
          containerPostGraduatePart1, containerPostGraduatePart2, ivPostGraduatePart1Icon,
          ivPostGraduatePart2Icon, pgWordsTaskTvFinishedLabel, pgWordsTaskTvGoQuiz,
          shadowContainerPostGraduatePart2, tvPostGraduatePart1, tvPostGraduatePart2,
          tvPostGraduateProgress, tvPostGraduateQuiz, tvPostGraduateRecite, tvPostGraduateTodayTask);
    }
    // getResourceName turns the failing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
