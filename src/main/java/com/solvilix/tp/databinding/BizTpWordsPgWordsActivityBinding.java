/*
 * Binds the words activity screen: a LinearLayout root holding an IndicatorWrapper, an AppCompat
 * Toolbar, three FrameLayout slots for the change-book tip, the current book and the word task,
 * and a plain View. inflate builds the tree and hands it to bind. bind resolves the six children
 * by id in a fixed order and throws a NullPointerException naming the first missing one. The
 * FrameLayout slots are bound only as containers; whatever is placed inside them is not referenced
 * here.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.biz.common.cview.IndicatorWrapper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class BizTpWordsPgWordsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  /**
   * androidx.appcompat Toolbar, so a framework android.widget.Toolbar under this id fails the
   * implicit cast with ClassCastException.
   */
  @NonNull
  public final Toolbar pgWordsToolbar;

  @NonNull
  public final FrameLayout pgWordsViewChangeBookTip;

  @NonNull
  public final FrameLayout pgWordsViewCurrentBook;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View pgWordsViewEmptyLine;

  @NonNull
  public final FrameLayout pgWordsViewWordTask;

  /**
   * Private; bind calls it only after all six lookups have returned non-null.
   */
  private BizTpWordsPgWordsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull IndicatorWrapper indicatorWrapper, @NonNull Toolbar pgWordsToolbar,
      @NonNull FrameLayout pgWordsViewChangeBookTip, @NonNull FrameLayout pgWordsViewCurrentBook,
      @NonNull View pgWordsViewEmptyLine, @NonNull FrameLayout pgWordsViewWordTask) {
    this.rootView = rootView;
    this.indicatorWrapper = indicatorWrapper;
    this.pgWordsToolbar = pgWordsToolbar;
    this.pgWordsViewChangeBookTip = pgWordsViewChangeBookTip;
    this.pgWordsViewCurrentBook = pgWordsViewCurrentBook;
    this.pgWordsViewEmptyLine = pgWordsViewEmptyLine;
    this.pgWordsViewWordTask = pgWordsViewWordTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without parent layout params. The caller attaches it, for example
   * by passing getRoot to setContentView.
   */
  @NonNull
  public static BizTpWordsPgWordsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpWordsPgWordsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.biz_tp_words_pg_words_activity, parent, false);
    // A true flag needs a non-null parent. The inflater never attaches, so the root is added once,
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpWordsPgWordsActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first child view that is missing.
    int id;
    missingId: {
      id = ViewIds.indicator_wrapper;
      // If both the indicator and the toolbar are missing, only the indicator's id is reported,
      // because it is checked first. A view of another class under this id throws
      // ClassCastException instead.
      IndicatorWrapper indicatorWrapper = ViewBindings.findChildViewById(rootView, id);
      if (indicatorWrapper == null) {
        break missingId;
      }

      id = ViewIds.pg_words_toolbar;
      Toolbar pgWordsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pgWordsToolbar == null) {
        break missingId;
      }

      id = ViewIds.pg_words_view_change_book_tip;
      FrameLayout pgWordsViewChangeBookTip = ViewBindings.findChildViewById(rootView, id);
      if (pgWordsViewChangeBookTip == null) {
        break missingId;
      }

      id = ViewIds.pg_words_view_current_book;
      FrameLayout pgWordsViewCurrentBook = ViewBindings.findChildViewById(rootView, id);
      if (pgWordsViewCurrentBook == null) {
        break missingId;
      }

      id = ViewIds.pg_words_view_empty_line;
      View pgWordsViewEmptyLine = ViewBindings.findChildViewById(rootView, id);
      if (pgWordsViewEmptyLine == null) {
        break missingId;
      }

      id = ViewIds.pg_words_view_word_task;
      FrameLayout pgWordsViewWordTask = ViewBindings.findChildViewById(rootView, id);
      if (pgWordsViewWordTask == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout is only detected after all
      // children have been found.
      return new BizTpWordsPgWordsActivityBinding((LinearLayout) rootView, indicatorWrapper,
          pgWordsToolbar, pgWordsViewChangeBookTip, pgWordsViewCurrentBook, pgWordsViewEmptyLine,
          pgWordsViewWordTask);
    }
    // Builds the message from the full resource name of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
