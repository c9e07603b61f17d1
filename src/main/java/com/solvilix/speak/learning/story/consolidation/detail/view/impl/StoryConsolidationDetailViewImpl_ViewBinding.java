/*
 * Butter Knife binding for StoryConsolidationDetailViewImpl. The constructor looks up eight views
 * in the inflated page, assigns them to the view's fields, and attaches debounced click listeners
 * that call onNextClicked and onQuestionClicked. unbind clears the fields and detaches both
 * listeners. Each method and each listener's initializer is bracketed by MethodTrace calls that
 * share an id.
 */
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
import com.solvilix.speak.R;

public class StoryConsolidationDetailViewImpl_ViewBinding implements Unbinder {
    private StoryConsolidationDetailViewImpl target;

    /**
     * The clicked views are kept here because unbind nulls the target's fields but still has to
     * detach their listeners. The question view has no field in the target at all.
     */
    private View nextView;
    private View questionView;

    @UiThread
    public StoryConsolidationDetailViewImpl_ViewBinding(final StoryConsolidationDetailViewImpl target, View source) {
        MethodTrace.enter(5073);
        this.target = target;
        target.mTvTranslation = Utils.findRequiredViewAsType(source, R.id.tv_consolidation_translation, "field 'mTvTranslation'", TextView.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_consolidation_hint, "field 'mTvHint'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_consolidation_content, "field 'mTvContent'", TextView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_consolidation_avatar, "field 'mIvAvatar'", ImageView.class);
        // findRequiredView skips the type check, since these fields are declared as plain View.
        target.mContainerRecord = Utils.findRequiredView(source, R.id.container_record, "field 'mContainerRecord'");
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_consolidation_left, "field 'mTvLeft'", TextView.class);
        target.mContainerQuestion = Utils.findRequiredView(source, R.id.container_consolidation_question, "field 'mContainerQuestion'");
        target.mBtnNext = Utils.findRequiredView(source, R.id.btn_consolidation_next, "field 'mBtnNext' and method 'onNextClicked'");
        nextView = target.mBtnNext;
        // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not
        // call onNextClicked twice in a row.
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
        // source is overwritten with the question view here, so any lookup added after this line
        // would search inside that view rather than the whole page.
        source = Utils.findRequiredView(source, R.id.iv_consolidation_question, "method 'onQuestionClicked'");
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
        // Calling unbind twice throws. The trace exit runs before the throw so the enter is still
        // paired.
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

        // Detaching the listeners drops their reference to target; only then are nextView and
        // questionView set to null.
        nextView.setOnClickListener(null);
        nextView = null;
        questionView.setOnClickListener(null);
        questionView = null;
        MethodTrace.exit(5074);
    }
}
