/*
 * Static registry of the hooks the splash flow calls: an ad provider read by AdManager, a UI
 * listener that StartupCoordinator uses to show the auth outcome, and an activity listener
 * notified when a SplashActivity is constructed. All state lives in one private instance behind
 * static setters and getters, and each setter replaces the previous value.
 */
package com.solvilix.biz.skeleton.splash;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import advert.Advert;

public final class SplashPage {

    private static final SplashPage instance = new SplashPage();

    private SplashActivityListener activityListener;
    private SplashUiListener uiListener;
    private AdProvider adProvider;

    private SplashPage() {

    }

    public static List<Advert> getAds() {

        // Without a provider this returns null, which AdManager treats like an empty list, so the
        // ad step finishes at once.
        if (instance.adProvider == null) {
            return null;
        }
        return instance.adProvider.getAds();
    }

    public static SplashUiListener getUiListener() {
        return instance.uiListener;
    }

    public static SplashActivityListener getActivityListener() {
        return instance.activityListener;
    }

    public static void setAdProvider(AdProvider adProvider) {
        instance.adProvider = adProvider;
    }

    public static void setUiListener(SplashUiListener uiListener) {
        instance.uiListener = uiListener;
    }

    public static void setActivityListener(SplashActivityListener activityListener) {
        instance.activityListener = activityListener;
    }

    public interface AdProvider {
        List<Advert> getAds();
    }

    public interface SplashActivityListener {

        void onActivityCreated(SplashActivity activity);
    }


    public interface SplashUiListener {

        void onAuthSuccess(SplashActivity activity);

        void onAuthExpired(SplashActivity activity);

        /**
         * StartupCoordinator passes reason 1 for offline, 2 for a failed API call and 0 for
         * anything else.
         */
        void showError(SplashActivity activity, @FinalReason int reason, String message);

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FinalReason {}
}
