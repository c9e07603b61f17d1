/*
 * Binds the chat finish-and-report item: a FrameLayout root with a LinearLayout and two text
 * views, exposed as final fields. inflate builds the view tree and hands it to bind, which looks
 * up the three children in a fixed order and stops at the first one not found. The error names
 * that child's resource entry, so a layout edit that drops or renames an id fails at bind time.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemChatFinishAndReportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvGoToReport;

  private ItemChatFinishAndReportBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llContent, @NonNull TextView tvContent, @NonNull TextView tvGoToReport) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.tvContent = tvContent;
    this.tvGoToReport = tvGoToReport;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatFinishAndReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatFinishAndReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_chat_finish_and_report, parent, false);
    // Attaching is a separate addView step after inflating with false, so parent must be non-null
    // only in this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatFinishAndReportBinding bind(@NonNull View rootView) {
    int id;
    // Checks run ll_content, tv_content, then tv_go_to_report; if two are missing, only the first
    // of them is reported.
    missingId: {
      id = ViewIds.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = ViewIds.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = ViewIds.tv_go_to_report;
      TextView tvGoToReport = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToReport == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all lookups succeed, so a root of another type
      // fails with ClassCastException rather than the missing-view message.
      return new ItemChatFinishAndReportBinding((FrameLayout) rootView, llContent, tvContent,
          tvGoToReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
