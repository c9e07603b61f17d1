/*
 * Binds the item_exam_topic_question layout: a FrameLayout root holding an indicator image and two
 * text views, question and tag. inflate creates the tree and forwards it to bind. bind must find
 * all three children by id before the holder is built, and otherwise throws with the missing id's
 * resource name.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemExamTopicQuestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final TextView question;

  @NonNull
  public final TextView tag;

  /**
   * Private; instances come only from bind, after all three lookups have returned a view.
   */
  private ItemExamTopicQuestionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView indicator, @NonNull TextView question, @NonNull TextView tag) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.question = question;
    this.tag = tag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamTopicQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamTopicQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root itself rather than
    // parent; attaching is left to the check below.
    View root = inflater.inflate(LayoutIds.item_exam_topic_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamTopicQuestionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookup order is indicator, question, tag. The first null stops the chain and leaves id at
    // that lookup's value, so only one missing view is reported even when several are absent.
    missingId: {
      id = ViewIds.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = ViewIds.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = ViewIds.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a layout with a different root class throws a
      // ClassCastException here instead of the missing-view error.
      return new ItemExamTopicQuestionBinding((FrameLayout) rootView, indicator, question, tag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
