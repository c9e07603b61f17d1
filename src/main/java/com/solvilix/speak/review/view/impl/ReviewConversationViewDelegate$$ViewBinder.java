/*
 * Looks up the delegate's two bound views in the given source and stores them on the target's
 * fields; unbind later clears both references.
 */
package com.solvilix.speak.review.view.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.solvilix.speak.R;

public class ReviewConversationViewDelegate$$ViewBinder<T extends ReviewConversationViewDelegate> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id, naming the quoted field in its message, so bind stops
   * before assigning anything further.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container_conversation, "field 'mContainerConversation'");
    target.mContainerConversation = finder.castView(view, R.id.container_conversation, "field 'mContainerConversation'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll, "field 'mScrollView'");
  }

  /**
   * Drops both view references from the target.
   */
  @Override public void unbind(T target) {
    target.mContainerConversation = null;
    target.mScrollView = null;
  }
}
