/*
 * Base activity that the biz screens extend. It closes on Up and offers itself as its own
 * lifecycle provider and navigator. It also gives presenters the lifecycle event stream, so their
 * subscriptions can end with the screen.
 */
package com.solvilix.biz.common;

import com.solvilix.base.android.BaseActivity;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import presenterargs.RolePlayPresenterArgs;
import rx.Observable;

/**
 * Base of the app's screens: the Up action closes the screen, and presenters bind their streams
 * to the screen's lifecycle.
 */
public class BizActivity extends BaseActivity {

    @Override
    public void home() {
        finish();
    }

    /**
     * Returning this compiles only because BaseActivity is itself a LifecycleProvider of
     * ActivityEvent, so callers get the activity itself.
     */
    public LifecycleProvider<ActivityEvent> getLifecycleProvider() {
        return this;
    }

    /** The screen's lifecycle events, which presenters bind their requests to. */
    public Observable<ActivityEvent> getActivityLifecycle() {
        return lifecycle();
    }

    /** What this screen hands its presenters: itself, for their lifecycle. */
    public RolePlayPresenterArgs getPresenterArgs() {
        // Builds new args on each call, so callers never share one instance.
        return new RolePlayPresenterArgs(this);
    }

    /** What opens the next screens for this screen's presenters: the screen itself. */
    public android.app.Activity getNavigator() {
        return this;
    }

    /** Shows the progress dialog while a request runs; its subscriber dismisses it. */
    protected void prepareRequest() {
        showProgressDialog();
    }
}
