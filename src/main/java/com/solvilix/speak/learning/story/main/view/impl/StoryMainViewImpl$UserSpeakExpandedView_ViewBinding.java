/*
 * Binds the expanded speaking panel. It finds the panel's root, avatar, sentence text,
 * preparing-record label and retell container, with the container's content, translation and hint
 * texts, inside the source view and stores them in a StoryMainViewImpl.UserSpeakExpandedView. No
 * listeners are attached, so unbind only nulls those eight fields. unbind works once and then
 * throws on the cleared target.
 */
package com.solvilix.speak.learning.story.main.view.impl;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class StoryMainViewImpl$UserSpeakExpandedView_ViewBinding implements Unbinder {
  private StoryMainViewImpl.UserSpeakExpandedView target;

  @UiThread
  public StoryMainViewImpl$UserSpeakExpandedView_ViewBinding(
      StoryMainViewImpl.UserSpeakExpandedView target, View source) {
    this.target = target;

    // Every id must exist in the source, and each typed lookup also checks the view's class. A
    // missing id or a wrong type throws with the quoted field name, so construction either sets
    // all eight fields or fails.
    target.mRootView = Utils.findRequiredView(source, R.id.layout_story_learning_user_speak_expanded, "field 'mRootView'");
    target.mIvDubberAvatar = Utils.findRequiredViewAsType(source, R.id.iv_story_learning_user_avatar_expanded, "field 'mIvDubberAvatar'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_story_learning_user_content, "field 'mTvContent'", TextView.class);
    target.mTvPreparingRecord = Utils.findRequiredViewAsType(source, R.id.tv_story_preparing_record, "field 'mTvPreparingRecord'", TextView.class);
    target.mContainerRetell = Utils.findRequiredView(source, R.id.layout_story_learning_retell, "field 'mContainerRetell'");
    target.mTvRetellContent = Utils.findRequiredViewAsType(source, R.id.tv_story_learning_content, "field 'mTvRetellContent'", TextView.class);
    target.mTvRetellTranslation = Utils.findRequiredViewAsType(source, R.id.tv_story_learning_translation, "field 'mTvRetellTranslation'", TextView.class);
    target.mTvRetellHint = Utils.findRequiredViewAsType(source, R.id.tv_story_learning_hint, "field 'mTvRetellHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before any work, so a second unbind
    // hits the null check and throws instead of clearing the views twice.
    StoryMainViewImpl.UserSpeakExpandedView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mIvDubberAvatar = null;
    target.mTvContent = null;
    target.mTvPreparingRecord = null;
    target.mContainerRetell = null;
    target.mTvRetellContent = null;
    target.mTvRetellTranslation = null;
    target.mTvRetellHint = null;
  }
}
