/*
 * Implements the feedback launcher as an ARouter provider registered under "/feedback/launcher",
 * so other modules can open the feedback screens by path without importing this module's
 * activities. Each start method builds an Intent, either directly or through the target activity's
 * own factory, and starts it from the given Activity; the class has no fields, so nothing carries
 * over between calls.
 */
package com.solvilix.biz.feedback.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.feedback.FeedbackActivity;
import com.solvilix.biz.feedback.FeedbackReplyActivity;
import com.solvilix.biz.feedback.NewFeedbackActivity;
import com.solvilix.router.feedback.FeedbackLauncher;

@Route(path = "/feedback/launcher")
public class FeedbackLauncherImpl implements FeedbackLauncher {
    /**
     * Left empty because the launcher needs no setup and works as soon as the router hands it out.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void startFeedbackActivity(Activity act) {
        act.startActivity(new Intent(act, FeedbackActivity.class));
    }

    /**
     * The flag goes unchanged to FeedbackActivity.getIntent, which decides what it means.
     */
    @Override
    public void startFeedbackActivity(Activity act, boolean flag) {
        act.startActivity(FeedbackActivity.getIntent(act, flag));
    }

    @Override
    public void startNewFeedbackActivity(Activity feedback) {
        feedback.startActivity(new Intent(feedback, NewFeedbackActivity.class));
    }

    /**
     * The Uri and string go straight into NewFeedbackActivity.getIntent; this class neither checks
     * nor reads them.
     */
    @Override
    public void startNewFeedbackActivity(Activity feedback, Uri uri, String s) {
        feedback.startActivity(NewFeedbackActivity.getIntent(feedback, uri, s));
    }

    @Override
    public void startFeedbackReplyActivity(Activity act, String id) {
        act.startActivity(FeedbackReplyActivity.createIntent(act, id));
    }
}
