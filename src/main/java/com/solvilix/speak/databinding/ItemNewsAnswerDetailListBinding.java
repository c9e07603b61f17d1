/*
 * Wraps the item_news_answer_detail_list layout: inflate builds it, and bind resolves answer_list,
 * correct_answer and question, in that order, under a LinearLayout root into final public fields.
 * The first missing view ends the lookups and throws a NullPointerException naming its id, so an
 * instance exists only when all three are present.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemNewsAnswerDetailListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a LinearLayout, so a view of another type under answer_list throws ClassCastException
   * in bind.
   */
  @NonNull
  public final LinearLayout answerList;

  @NonNull
  public final TextView correctAnswer;

  @NonNull
  public final TextView question;

  private ItemNewsAnswerDetailListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout answerList, @NonNull TextView correctAnswer,
      @NonNull TextView question) {
    this.rootView = rootView;
    this.answerList = answerList;
    this.correctAnswer = correctAnswer;
    this.question = question;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsAnswerDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsAnswerDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params; the single addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_news_answer_detail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsAnswerDetailListBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.answer_list;
      LinearLayout answerList = ViewBindings.findChildViewById(rootView, id);
      if (answerList == null) {
        break missingId;
      }

      id = R.id.correct_answer;
      TextView correctAnswer = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswer == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      return new ItemNewsAnswerDetailListBinding((LinearLayout) rootView, answerList, correctAnswer,
          question);
    }
    // Reached only by break; e.g. if answer_list is found but correct_answer is null, the error
    // names correct_answer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
