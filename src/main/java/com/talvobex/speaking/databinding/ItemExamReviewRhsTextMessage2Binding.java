/*
 * Inflates item_exam_review_rhs_text_message2 and binds its FrameLayout root to an inner
 * LinearLayout and a content TextView. Both inflate overloads end in bind, which looks up
 * real_container first and tv_content second. It constructs the binding only when both exist.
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

public final class ItemExamReviewRhsTextMessage2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout realContainer;

  @NonNull
  public final TextView tvContent;

  private ItemExamReviewRhsTextMessage2Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout realContainer, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.realContainer = realContainer;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReviewRhsTextMessage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReviewRhsTextMessage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. With attachToParent true the root
    // is added here, and parent must not be null.
    View root = inflater.inflate(LayoutIds.item_exam_review_rhs_text_message2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamReviewRhsTextMessage2Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = ViewIds.real_container;
      LinearLayout realContainer = ViewBindings.findChildViewById(rootView, id);
      // A missing real_container breaks out before tv_content is searched, so the exception names
      // real_container even when both views are absent.
      if (realContainer == null) {
        break missingId;
      }

      id = ViewIds.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a FrameLayout.
      return new ItemExamReviewRhsTextMessage2Binding((FrameLayout) rootView, realContainer,
          tvContent);
    }
    // id holds the last ID assigned before the break, which is the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
