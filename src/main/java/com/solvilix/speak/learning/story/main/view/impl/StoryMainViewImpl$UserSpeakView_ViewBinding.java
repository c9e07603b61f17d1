/*
 * Binds the compact speaking panel by finding its root, avatar and sound-wave image inside the
 * source view and storing them in a StoryMainViewImpl.UserSpeakView. unbind nulls the three
 * fields, and because it clears the target first, a second call throws.
 */
package com.solvilix.speak.learning.story.main.view.impl;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class StoryMainViewImpl$UserSpeakView_ViewBinding implements Unbinder {
  private StoryMainViewImpl.UserSpeakView target;

  @UiThread
  public StoryMainViewImpl$UserSpeakView_ViewBinding(StoryMainViewImpl.UserSpeakView target,
      View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredView(source, R.id.layout_story_learning_user_speak, "field 'mRootView'");
    // findRequiredViewAsType checks the found view against ImageView and throws with the quoted
    // field name if the id is missing or the type is wrong.
    target.mIvDubberAvatar = Utils.findRequiredViewAsType(source, R.id.iv_story_learning_user_avatar, "field 'mIvDubberAvatar'", ImageView.class);
    target.mIvWave = Utils.findRequiredViewAsType(source, R.id.iv_story_learning_user_sound_wave, "field 'mIvWave'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryMainViewImpl.UserSpeakView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mIvDubberAvatar = null;
    target.mIvWave = null;
  }
}
