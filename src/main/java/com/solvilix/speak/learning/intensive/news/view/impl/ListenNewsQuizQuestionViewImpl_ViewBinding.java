/*
 * Connects the view fields of ListenNewsQuizQuestionViewImpl to the views under a given root, and
 * clears them on unbind. Each lookup throws if its view is missing or has the wrong type. A second
 * unbind throws because the target has already been cleared.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class ListenNewsQuizQuestionViewImpl_ViewBinding implements Unbinder {
  /**
   * Holds the instance being bound; it is null after unbind.
   */
  private ListenNewsQuizQuestionViewImpl target;

  @UiThread
  public ListenNewsQuizQuestionViewImpl_ViewBinding(ListenNewsQuizQuestionViewImpl target,
      View source) {
    this.target = target;

    // The LinearLayout type check matters because showQuestion adds answer rows directly into this
    // container.
    target.mTvQuestion = Utils.findRequiredViewAsType(source, R.id.question, "field 'mTvQuestion'", TextView.class);
    target.mContainerAnswers = Utils.findRequiredViewAsType(source, R.id.container_answers, "field 'mContainerAnswers'", LinearLayout.class);
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.listen_news_prompt, "field 'mTvPrompt'", TextView.class);
    target.mDialogContainer = Utils.findRequiredView(source, R.id.listen_news_dialog_container, "field 'mDialogContainer'");
    target.mDialog = Utils.findRequiredView(source, R.id.listen_news_dialog, "field 'mDialog'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenNewsQuizQuestionViewImpl target = this.target;
    // Guards against a second call: target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference set in the constructor.
    target.mTvQuestion = null;
    target.mContainerAnswers = null;
    target.mTvPrompt = null;
    target.mDialogContainer = null;
    target.mDialog = null;
  }
}
