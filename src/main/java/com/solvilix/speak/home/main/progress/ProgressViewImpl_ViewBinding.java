/*
 * Points ProgressViewImpl's four widget fields at views found by id in the inflated layout, and
 * clears them again on unbind; ButterKnife.bind finds this class by the target's class name plus
 * the suffix. Construction binds and unbind releases, and a second unbind is refused.
 */
package com.solvilix.speak.home.main.progress;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.course.thiz.widget.LearningProgress;

public class ProgressViewImpl_ViewBinding implements Unbinder {
    private ProgressViewImpl target;

    @UiThread
    public ProgressViewImpl_ViewBinding(ProgressViewImpl target, View source) {
        MethodTrace.enter(1706);
        this.target = target;
        // Each lookup is required: a missing id or a view of another type makes ButterKnife throw,
        // and the message names the field.
        target.mLearningProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mLearningProgress'", LearningProgress.class);
        target.mTvMinutes = Utils.findRequiredViewAsType(source, R.id.tv_minutes, "field 'mTvMinutes'", TextView.class);
        target.mContainerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'mContainerProgress'", ScrollView.class);
        target.mContainerEmpty = Utils.findRequiredViewAsType(source, R.id.container_empty, "field 'mContainerEmpty'", ScrollView.class);
        MethodTrace.exit(1706);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(1707);
        ProgressViewImpl target = this.target;
        // A null target means unbind already ran on this binding.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(1707);
            throw illegalStateException;
        }
        // Dropping target before clearing the fields makes any later unbind take the exception
        // branch above.
        this.target = null;
        target.mLearningProgress = null;
        target.mTvMinutes = null;
        target.mContainerProgress = null;
        target.mContainerEmpty = null;
        MethodTrace.exit(1707);
    }
}
