/*
 * Attaches the NPC's body, eye and mouth image views to a StoryStageView.NPCView, and detaches
 * them again. The constructor finds each id in the source view, requires it to be an ImageView and
 * stores it in the target. unbind forgets the target and nulls the three fields, and it throws if
 * the binding was already cleared.
 */
package com.solvilix.speak.learning.story.thiz.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class StoryStageView$NPCView_ViewBinding implements Unbinder {
  private StoryStageView.NPCView target;

  @UiThread
  public StoryStageView$NPCView_ViewBinding(StoryStageView.NPCView target, View source) {
    MethodTrace.enter(5594);
    this.target = target;

    // Throws when the id is missing or the view has another type, and names the field in the
    // message.
    target.mIvBody = Utils.findRequiredViewAsType(source, R.id.iv_npc_body, "field 'mIvBody'", ImageView.class);
    target.mIvEye = Utils.findRequiredViewAsType(source, R.id.iv_npc_eye, "field 'mIvEye'", ImageView.class);
    target.mIvMouth = Utils.findRequiredViewAsType(source, R.id.iv_npc_mouth, "field 'mIvMouth'", ImageView.class);
    MethodTrace.exit(5594);
  }

  @Override
  @CallSuper
  public void unbind() {
    MethodTrace.enter(5595);
    StoryStageView.NPCView target = this.target;
    if (target == null) {
      MethodTrace.exit(5595);
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvBody = null;
    target.mIvEye = null;
    target.mIvMouth = null;
    MethodTrace.exit(5595);
  }
}
