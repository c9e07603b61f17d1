/*
 * Binds the views of LearningBottomWidget and clears them again. The constructor looks up each
 * view id under source and stores it in the target's package-private fields, and unbind nulls
 * those fields. ButterKnife.bind in LearningBottomWidget creates this object.
 */
package com.solvilix.speak.learning.story.thiz.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class LearningBottomWidget_ViewBinding implements Unbinder {
    private LearningBottomWidget target;

    @UiThread
    public LearningBottomWidget_ViewBinding(LearningBottomWidget target, View source) {
        MethodTrace.enter(5701);
        this.target = target;
        // findRequiredView throws if the id is missing under source, and the quoted field name
        // appears in that error. The AsType variants also check the view's class, so a layout with
        // a different widget type at one of these ids fails here.
        target.mContainerLeft = Utils.findRequiredView(source, R.id.layout_learning_bottom_left, "field 'mContainerLeft'");
        target.mContainerRight = Utils.findRequiredView(source, R.id.layout_learning_bottom_right, "field 'mContainerRight'");
        target.mIvLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_learning_bottom_left_icon, "field 'mIvLeftIcon'", ImageView.class);
        target.mIvRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_learning_bottom_right_icon, "field 'mIvRightIcon'", ImageView.class);
        target.mTvLeftLabel = Utils.findRequiredViewAsType(source, R.id.tv_learning_bottom_left_label, "field 'mTvLeftLabel'", TextView.class);
        target.mTvRightLabel = Utils.findRequiredViewAsType(source, R.id.tv_learning_bottom_right_label, "field 'mTvRightLabel'", TextView.class);
        target.mRecordView = Utils.findRequiredViewAsType(source, R.id.view_learning_record, "field 'mRecordView'", StoryRecordView.class);
        target.mPlayView = Utils.findRequiredViewAsType(source, R.id.view_learning_play, "field 'mPlayView'", StoryPlayView.class);
        MethodTrace.exit(5701);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(5702);
        LearningBottomWidget target = this.target;
        // A second unbind finds target already null and throws, so unbind may run only once per
        // binding.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(5702);
            throw exception;
        }
        // target is cleared first so this object keeps no reference, then every bound field is
        // nulled. The widget must not use its views after this.
        this.target = null;
        target.mContainerLeft = null;
        target.mContainerRight = null;
        target.mIvLeftIcon = null;
        target.mIvRightIcon = null;
        target.mTvLeftLabel = null;
        target.mTvRightLabel = null;
        target.mRecordView = null;
        target.mPlayView = null;
        MethodTrace.exit(5702);
    }
}
