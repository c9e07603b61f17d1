package com.solvilix.biz;

import android.app.Activity;

import privacy.PrivacyPrefs;

/**
 * Lets the splash go on to the next screen, but only once the user has accepted the privacy
 * notice; until then each proceed is held back.
 */
public class SplashNavigator {

    public interface Listener {
        void onProceed();
    }

    private final Activity activity;
    private Listener listener;

    public SplashNavigator(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void proceed() {
        if (listener != null && PrivacyPrefs.isPrivacyNotice(activity)) {
            listener.onProceed();
        }
    }
}
