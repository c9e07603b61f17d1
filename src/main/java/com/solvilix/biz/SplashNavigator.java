/*
 * proceed checks the stored privacy flag. If the notice is already accepted, it calls the listener
 * at once; otherwise it shows the notice and waits for its callback. Agreeing tells BootLoader
 * before going on, and a skipped notice goes on only if the flag is set by then. Without a
 * listener, proceed does nothing.
 */
package com.solvilix.biz;

import android.app.Activity;

import com.solvilix.biz.skeleton.boot.BootLoader;

import privacy.PrivacyManager;
import privacy.PrivacyPrefs;

/**
 * Lets the splash go on to the next screen, but only once the user has accepted the privacy
 * notice: until then a proceed shows the notice, and a declined notice holds the splash back.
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
        if (listener == null) {
            return;
        }
        if (PrivacyPrefs.isPrivacyNotice(activity)) {
            listener.onProceed();
            return;
        }
        PrivacyManager.showPrivacyNotice(activity, new PrivacyManager.PrivacyCallback() {
            @Override
            public void onShown() {
            }

            @Override
            public void onSkipped() {
                // Re-reads the flag, because a skip does not by itself mean acceptance.
                if (PrivacyPrefs.isPrivacyNotice(activity)) {
                    listener.onProceed();
                }
            }

            @Override
            public void onAgree() {
                // Runs before onProceed, so the acceptance is handled before the next screen
                // opens.
                BootLoader.getInstance().onPrivacyAccepted(activity.getApplication());
                listener.onProceed();
            }

            @Override
            public void onDisagree() {
            }
        });
    }
}
