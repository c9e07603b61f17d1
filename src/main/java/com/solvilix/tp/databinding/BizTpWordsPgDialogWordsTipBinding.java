/*
 * Binds the words-tip dialog layout, whose FrameLayout root holds a settings button and two text
 * views. inflate creates the tree and passes it to bind. bind resolves the three children by id
 * and returns a holder only when all are present; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class BizTpWordsPgDialogWordsTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button pgWordTipBtnGoSetting;

  @NonNull
  public final TextView pgWordTipTvDialogTip;

  @NonNull
  public final TextView pgWordTipTvTitle;

  /**
   * Reachable only from bind, after each view has been checked non-null.
   */
  private BizTpWordsPgDialogWordsTipBinding(@NonNull FrameLayout rootView,
      @NonNull Button pgWordTipBtnGoSetting, @NonNull TextView pgWordTipTvDialogTip,
      @NonNull TextView pgWordTipTvTitle) {
    this.rootView = rootView;
    this.pgWordTipBtnGoSetting = pgWordTipBtnGoSetting;
    this.pgWordTipTvDialogTip = pgWordTipTvDialogTip;
    this.pgWordTipTvTitle = pgWordTipTvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpWordsPgDialogWordsTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpWordsPgDialogWordsTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here; the inflater itself never attaches the
    // view.
    View root = inflater.inflate(R.layout.biz_tp_words_pg_dialog_words_tip, parent, false);
    // A true flag requires a non-null parent, and the view is added exactly once, here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpWordsPgDialogWordsTipBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first child view that is missing.
    int id;
    missingId: {
      id = ViewIds.pg_word_tip_btn_go_setting;
      // Lookups run in a fixed order. With the button present but both text views gone, only the
      // dialog-tip id is reported.
      Button pgWordTipBtnGoSetting = ViewBindings.findChildViewById(rootView, id);
      if (pgWordTipBtnGoSetting == null) {
        break missingId;
      }

      id = ViewIds.pg_word_tip_tv_dialog_tip;
      TextView pgWordTipTvDialogTip = ViewBindings.findChildViewById(rootView, id);
      if (pgWordTipTvDialogTip == null) {
        break missingId;
      }

      id = ViewIds.pg_word_tip_tv_title;
      TextView pgWordTipTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (pgWordTipTvTitle == null) {
        break missingId;
      }

      // Casting the root to FrameLayout happens last; any other root class throws
      // ClassCastException.
      return new BizTpWordsPgDialogWordsTipBinding((FrameLayout) rootView, pgWordTipBtnGoSetting,
          pgWordTipTvDialogTip, pgWordTipTvTitle);
    }
    // Converts the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
