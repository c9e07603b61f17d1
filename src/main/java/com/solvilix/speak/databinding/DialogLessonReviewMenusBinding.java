/*
 * Binds the lesson review menu, a GridLayout of required items. Only bind exists: the caller
 * inflates the menu and passes in its root. bind fetches thirteen children in a fixed order inside
 * one labeled block. It returns the binding from inside the block when all of them are found, and
 * falls out of the block to throw when any one is not.
 */
package com.solvilix.speak.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.review.widget.DownloadProgressView;

/**
 * Binding for dialog_lesson_review_menus: the lesson menu's grid of items.
 */
public final class DialogLessonReviewMenusBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final LinearLayout llCourse;

  @NonNull
  public final ImageView ivCourse;

  @NonNull
  public final DownloadProgressView downloadProgress;

  @NonNull
  public final ImageView share;

  @NonNull
  public final LinearLayout llTimeOff;

  @NonNull
  public final ImageView ivTimeOff;

  @NonNull
  public final TextView tvCloseTimeLeft;

  @NonNull
  public final LinearLayout llLearnSetting;

  @NonNull
  public final LinearLayout containerExportPdf;

  @NonNull
  public final ImageView exportPdfLogo;

  @NonNull
  public final TextView exportPdfTitle;

  @NonNull
  public final TextView exportTimes;

  /**
   * Receives views that bind has already checked and only stores them. The GridLayout root is kept
   * so that getRoot can return it with its concrete type.
   */
  private DialogLessonReviewMenusBinding(@NonNull GridLayout rootView,
      @NonNull ImageView ivFavorite,
      @NonNull LinearLayout llCourse,
      @NonNull ImageView ivCourse,
      @NonNull DownloadProgressView downloadProgress,
      @NonNull ImageView share,
      @NonNull LinearLayout llTimeOff,
      @NonNull ImageView ivTimeOff,
      @NonNull TextView tvCloseTimeLeft,
      @NonNull LinearLayout llLearnSetting,
      @NonNull LinearLayout containerExportPdf,
      @NonNull ImageView exportPdfLogo,
      @NonNull TextView exportPdfTitle,
      @NonNull TextView exportTimes) {
    this.rootView = rootView;
    this.ivFavorite = ivFavorite;
    this.llCourse = llCourse;
    this.ivCourse = ivCourse;
    this.downloadProgress = downloadProgress;
    this.share = share;
    this.llTimeOff = llTimeOff;
    this.ivTimeOff = ivTimeOff;
    this.tvCloseTimeLeft = tvCloseTimeLeft;
    this.llLearnSetting = llLearnSetting;
    this.containerExportPdf = containerExportPdf;
    this.exportPdfLogo = exportPdfLogo;
    this.exportPdfTitle = exportPdfTitle;
    this.exportTimes = exportTimes;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLessonReviewMenusBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup tried most recently, because each step assigns it
    // before searching. That is what lets the single throw after the block name the exact view
    // that was absent.
    int id;
    // Every local is declared inside the labeled block, so none of them is visible after a break.
    // The code can reach the closing brace only through a break, and the only successful way out
    // is the return at the end of the block.
    missingId: {
      id = R.id.iv_favorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ll_course;
      LinearLayout llCourse = ViewBindings.findChildViewById(rootView, id);
      if (llCourse == null) {
        break missingId;
      }

      id = R.id.iv_course;
      ImageView ivCourse = ViewBindings.findChildViewById(rootView, id);
      if (ivCourse == null) {
        break missingId;
      }

      id = R.id.download_progress;
      DownloadProgressView downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      // Lookups stop at the first missing view. If share were absent, id would be R.id.share, the
      // break would skip everything from ll_time_off to export_times, and the message would end
      // with the resource name of share.
      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.ll_time_off;
      LinearLayout llTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (llTimeOff == null) {
        break missingId;
      }

      id = R.id.iv_time_off;
      ImageView ivTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeOff == null) {
        break missingId;
      }

      id = R.id.tv_close_time_left;
      TextView tvCloseTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseTimeLeft == null) {
        break missingId;
      }

      id = R.id.ll_learn_setting;
      LinearLayout llLearnSetting = ViewBindings.findChildViewById(rootView, id);
      if (llLearnSetting == null) {
        break missingId;
      }

      id = R.id.container_export_pdf;
      LinearLayout containerExportPdf = ViewBindings.findChildViewById(rootView, id);
      if (containerExportPdf == null) {
        break missingId;
      }

      id = R.id.export_pdf_logo;
      ImageView exportPdfLogo = ViewBindings.findChildViewById(rootView, id);
      if (exportPdfLogo == null) {
        break missingId;
      }

      id = R.id.export_pdf_title;
      TextView exportPdfTitle = ViewBindings.findChildViewById(rootView, id);
      if (exportPdfTitle == null) {
        break missingId;
      }

      id = R.id.export_times;
      TextView exportTimes = ViewBindings.findChildViewById(rootView, id);
      if (exportTimes == null) {
        break missingId;
      }

      // The cast to GridLayout happens only after every child has been found, so a root of another
      // type throws ClassCastException instead of the missing-view exception.
      return new DialogLessonReviewMenusBinding((GridLayout) rootView, ivFavorite, llCourse, ivCourse, downloadProgress, share, llTimeOff, ivTimeOff, tvCloseTimeLeft, llLearnSetting, containerExportPdf, exportPdfLogo, exportPdfTitle, exportTimes);
    }
    // getResourceName turns the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
