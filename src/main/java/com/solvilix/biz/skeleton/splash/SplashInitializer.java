/*
 * Connects a caller-supplied ad provider and event listener to SplashPage's static hooks when init
 * runs. The activity and UI hooks turn SplashPage callbacks into the four SplashEventListener
 * methods: activity creation goes to onShow, errors to onFailure, auth success to onResume and
 * auth expiry to onDismiss. Every forwarding call checks the listener for null, so a null listener
 * turns those hooks into no-ops. The OAID and privacy stages add nothing of their own.
 */
package com.solvilix.biz.skeleton.splash;

import android.content.Context;

import init.api.Initializer;

public class SplashInitializer implements Initializer {

    private final SplashPage.AdProvider splashPageHook;
    private final SplashEventListener listener;

    public SplashInitializer(SplashPage.AdProvider splashPageHook, SplashEventListener listener) {
        this.splashPageHook = splashPageHook;
        this.listener = listener;
    }

    @Override
    public void init(Context context) {
        SplashPage.setActivityListener(new SplashPage.SplashActivityListener() {
            @Override
            public void onActivityCreated(SplashActivity activity) {
                if (listener != null) {
                    listener.onShow(activity);
                }
            }
        });
        // The provider goes to SplashPage unchanged, with no null check here, unlike the listener.
        SplashPage.setAdProvider(splashPageHook);
        SplashPage.setUiListener(new SplashPage.SplashUiListener() {
            @Override
            public void showError(SplashActivity activity, int errorCode, String msg) {
                if (listener != null) {
                    listener.onFailure(activity, errorCode, msg);
                }
            }

            @Override
            public void onAuthSuccess(SplashActivity activity) {
                if (listener != null) {
                    listener.onResume(activity);
                }
            }

            @Override
            public void onAuthExpired(SplashActivity activity) {
                if (listener != null) {
                    listener.onDismiss(activity);
                }
            }
        });
    }

    @Override
    public void initWhenOAIDReady(Context context, String oaid) {
        // Kotlin places interface default bodies in the static DefaultImpls class, so this runs
        // the interface's default behaviour.
        Initializer.DefaultImpls.initWhenOAIDReady(this, context, oaid);
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        Initializer.DefaultImpls.initWhenPrivacyAccepted(this, context);
    }

    /**
     * Receives the forwarded splash events. Each method gets the SplashActivity the event came
     * from, and failures also carry the error code and message.
     */
    public interface SplashEventListener {
        void onFailure(SplashActivity activity, int errorCode, String msg);
        void onResume(SplashActivity activity);
        void onShow(SplashActivity activity);
        void onDismiss(SplashActivity activity);
    }

}
