package com.solvilix.speak.learning.story.consolidation.detail.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * Binds the page's view fields and wires the next and question click handlers. The question view
 * has no field, only a click handler.
 */
public class StoryConsolidationDetailViewImpl_ViewBinding implements Unbinder {
    private StoryConsolidationDetailViewImpl target;

    private View nextView;
    private View questionView;

    @UiThread
    public StoryConsolidationDetailViewImpl_ViewBinding(final StoryConsolidationDetailViewImpl target, View source) {
        MethodTrace.enter(5073);
        this.target = target;
        target.mTvTranslation = Utils.findRequiredViewAsType(source, 2131297610, "field 'mTvTranslation'", TextView.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, 2131297605, "field 'mTvHint'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, 2131297604, "field 'mTvContent'", TextView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, 2131297603, "field 'mIvAvatar'", ImageView.class);
        target.mContainerRecord = Utils.findRequiredView(source, 2131297030, "field 'mContainerRecord'");
        target.mTvLeft = Utils.findRequiredViewAsType(source, 2131297606, "field 'mTvLeft'", TextView.class);
        target.mContainerQuestion = Utils.findRequiredView(source, 2131297609, "field 'mContainerQuestion'");
        // The same view is both a field and a click target. It is also kept in nextView, so
        // unbind() can still detach the listener after the field is nulled.
        target.mBtnNext = Utils.findRequiredView(source, 2131297607, "field 'mBtnNext' and method 'onNextClicked'");
        nextView = target.mBtnNext;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so onNextClicked cannot run
        // twice from one double tap.
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(5030);
                MethodTrace.exit(5030);
            }

            @Override
            public void doClick(View p0) {
                MethodTrace.enter(5031);
                target.onNextClicked();
                MethodTrace.exit(5031);
            }
        });
        // From here on, source is the question view, not the root; any lookup added after this
        // line would search inside that view.
        source = Utils.findRequiredView(source, 2131297608, "method 'onQuestionClicked'");
        questionView = source;
        questionView.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(5032);
                MethodTrace.exit(5032);
            }

            @Override
            public void doClick(View p0) {
                MethodTrace.enter(5033);
                target.onQuestionClicked();
                MethodTrace.exit(5033);
            }
        });
        MethodTrace.exit(5073);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(5074);
        StoryConsolidationDetailViewImpl target = this.target;
        // A second unbind() throws, because target is cleared on the first call.
        if (target == null) {
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(5074);
            throw e;
        }
        this.target = null;

        target.mTvTranslation = null;
        target.mTvHint = null;
        target.mTvContent = null;
        target.mIvAvatar = null;
        target.mContainerRecord = null;
        target.mTvLeft = null;
        target.mContainerQuestion = null;
        target.mBtnNext = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold target. The saved views are used here because the target's fields are already null.
        nextView.setOnClickListener(null);
        nextView = null;
        questionView.setOnClickListener(null);
        questionView = null;
        MethodTrace.exit(5074);
    }
}
