/*
 * Extends SBMvpView for story screens. It holds a StoryStageView that callers set and read, and it
 * supplies R.id.indicator_wrapper as the indicator wrapper id. Every member except
 * getStoryPresenter wraps its body in MethodTrace.enter and exit calls that share the same id.
 */
package com.solvilix.speak.common.mvp;

import android.app.Activity;

import com.solvilix.tools.mvp.MvpPresenter;

import com.solvilix.base.http.R;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.learning.story.thiz.widget.StoryStageView;

public class BaseStoryView<E extends MvpPresenter> extends SBMvpView<E> {
    /**
     * Null until setStageView is called, because the constructor never assigns it.
     */
    protected StoryStageView stageView;

    public BaseStoryView(Activity activity) {
        super(activity);
        MethodTrace.enter(986);
        MethodTrace.exit(986);
    }

    @Override
    protected int getIndicatorWrapperId() {
        MethodTrace.enter(987);
        // Read as the indicator container id by the SBMvpView superclass, which calls this
        // override.
        int i = R.id.indicator_wrapper;
        MethodTrace.exit(987);
        return i;
    }

    public StoryStageView getStageView() {
        MethodTrace.enter(989);
        StoryStageView storyStageView = this.stageView;
        MethodTrace.exit(989);
        return storyStageView;
    }

    public void setStageView(StoryStageView storyStageView) {
        MethodTrace.enter(988);
        this.stageView = storyStageView;
        MethodTrace.exit(988);
    }

    /** The stage's presenter (the listener the view was given). */
    protected E getStoryPresenter() {
        // No MethodTrace bracketing here, unlike the other members, so calls to it do not appear
        // in method traces.
        return getPresenter();
    }
}
