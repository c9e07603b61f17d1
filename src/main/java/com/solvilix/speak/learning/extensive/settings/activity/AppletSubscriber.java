/*
 * Handles the result of toggling a user applet. Each emitted applet is wrapped in a one-item
 * UserAppletList and saved through UserAppletApi. The activity's progress dialog is dismissed once
 * the stream completes or fails.
 */
package com.solvilix.speak.learning.extensive.settings.activity;

import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;

import applet.market.UserAppletApi;

import java.util.ArrayList;

import rx.Subscriber;

class AppletSubscriber extends Subscriber<UserApplet> {

    final LearningSettingsActivity activity;
    final UserAppletApi appletApi;

    AppletSubscriber(LearningSettingsActivity activity, UserAppletApi appletApi) {
        this.activity = activity;
        this.appletApi = appletApi;
    }

    @Override
    public void onCompleted() {
        activity.dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissProgressDialog();
    }

    @Override
    public void onNext(UserApplet userApplet) {
        // saveApplets takes a list, so the single applet goes into a new list of one.
        UserAppletList userAppletList = new UserAppletList();
        userAppletList.objects = new ArrayList<>();
        userAppletList.objects.add(userApplet);
        appletApi.saveApplets(activity, userAppletList);
    }

}
