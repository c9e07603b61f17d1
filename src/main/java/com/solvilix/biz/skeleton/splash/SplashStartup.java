/*
 * Runs the privacy step of splash startup: it checks for a privacy policy update, then shows the
 * notice and acts on the user's choice. Agreeing tells BootLoader with the Application, shows ads,
 * then notifies the coordinator. Disagreeing only notifies the coordinator. A skipped notice shows
 * ads without telling BootLoader or the coordinator.
 */
package com.solvilix.biz.skeleton.splash;

import androidx.annotation.NonNull;

import com.solvilix.biz.skeleton.boot.BootLoader;

import lifecycle.ActivityHost;
import privacy.PrivacyManager;

final class SplashStartup {

    private final ActivityHost activity;
    private final StartupCoordinator coordinator;
    private final AdManager navigator;

    SplashStartup(
        @NonNull ActivityHost activity,
        @NonNull StartupCoordinator coordinator,
        @NonNull AdManager navigator
    ) {
        this.activity = activity;
        this.coordinator = coordinator;
        this.navigator = navigator;
    }

    public void start() {
        PrivacyManager.checkPrivacyUpdate(activity.getActivity());
        PrivacyManager.showPrivacyNotice(activity.getActivity(), new PrivacyManager.PrivacyCallback() {

            @Override
            public void onAgree() {
                // This passes the Application rather than the activity, so BootLoader gets a
                // context that outlives this screen.
                BootLoader.getInstance().onPrivacyAccepted(activity.getActivity().getApplication());
                navigator.showAds();
                coordinator.onPolicyAgreed();
            }

            @Override
            public void onShown() {
                //nothing
            }

            @Override
            public void onDisagree() {
                // No ads are shown on rejection, so what happens next is left to the coordinator.
                coordinator.onPolicyRejected();
            }

            @Override
            public void onSkipped() {
                // Skipping shows ads but does not report privacy acceptance, so BootLoader's
                // onPrivacyAccepted does not run on this path.
                navigator.showAds();
            }
        });
    }
}
