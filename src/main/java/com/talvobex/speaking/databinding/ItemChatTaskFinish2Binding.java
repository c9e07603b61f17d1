/*
 * Binds the item_chat_task_finish2 layout, a FrameLayout root holding one LinearLayout and three
 * TextViews, into final fields. Inflation funnels into bind, which resolves the four children in a
 * fixed order and calls the private constructor only when all are present, so every field is
 * non-null.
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

import app.res2.LayoutIds;
import app.res2.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemChatTaskFinish2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView restart;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvGoToReport;

  private ItemChatTaskFinish2Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llContent, @NonNull TextView restart, @NonNull TextView tvContent,
      @NonNull TextView tvGoToReport) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.restart = restart;
    this.tvContent = tvContent;
    this.tvGoToReport = tvGoToReport;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatTaskFinish2Binding inflate(@NonNull LayoutInflater inflater) {
    // Detached, parentless inflate; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatTaskFinish2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, then calls addView, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_chat_task_finish2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatTaskFinish2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // id is reassigned before each lookup, so the first absent view in this order is the one
    // reported. If ll_content exists but restart does not, id stays at restart and tv_content and
    // tv_go_to_report are never looked up.
    missingId: {
      id = ViewIds.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = ViewIds.restart;
      TextView restart = ViewBindings.findChildViewById(rootView, id);
      if (restart == null) {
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

      // Reached only after all four lookups succeed; the root itself must be a FrameLayout for
      // this cast.
      return new ItemChatTaskFinish2Binding((FrameLayout) rootView, llContent, restart, tvContent,
          tvGoToReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
