/*
 * Connects the question text, the answer-list container and the correct-answer text of a
 * NewsAnswerDetailAdapter holder to ids in its layout, and unbind releases them. The constructor
 * runs from ButterKnife.bind in Holder's constructor. unbind nulls the target first, so a repeated
 * call throws "Bindings already cleared."
 */
package com.solvilix.speak.learning.intensive.news.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class NewsAnswerDetailAdapter$Holder_ViewBinding implements Unbinder {
  private NewsAnswerDetailAdapter.Holder target;

  @UiThread
  public NewsAnswerDetailAdapter$Holder_ViewBinding(NewsAnswerDetailAdapter.Holder target,
      View source) {
    this.target = target;

    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    // Typed as LinearLayout so the adapter can add one child view per choice at bind time.
    target.answerList = Utils.findRequiredViewAsType(source, R.id.answer_list, "field 'answerList'", LinearLayout.class);
    target.correctAnswer = Utils.findRequiredViewAsType(source, R.id.correct_answer, "field 'correctAnswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAnswerDetailAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.question = null;
    target.answerList = null;
    target.correctAnswer = null;
  }
}
