/*
 * Home screen presenter contract: attach to an activity and a web-container listener, forward new
 * intents, and expose the web container, on top of activity lifecycle callbacks.
 */
package com.solvilix.speak.home.main.thiz.presenter;

import android.app.Activity;
import android.content.Intent;

import com.solvilix.biz.web.container.BayWebViewContainer;

import lifecycle.ActivityCallbacks;
import task.WebContainerListener;

public interface HomePresenter extends ActivityCallbacks {
    void attach(Activity activity, WebContainerListener callback);

    void onNewIntent(Intent intent);

    BayWebViewContainer getWebContainer();
}
