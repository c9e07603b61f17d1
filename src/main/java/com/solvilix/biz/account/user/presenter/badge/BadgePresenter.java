/*
 * Each method builds one event with EventTracker.create() and sends it at once. The class keeps no
 * state, so the calls may come in any order and any number of times.
 */
package com.solvilix.biz.account.user.presenter.badge;

import android.app.Activity;

import tracking.EventTracker;

/**
 * The badge wall's analytics: the wall shown, a badge opened, a badge shared.
 */
public class BadgePresenter {

    public BadgePresenter(Activity activity) {
    }

    public void onPageShown() {
        EventTracker.create().event("badge_wall_show").send();
    }

    public void onBadgeClicked() {
        EventTracker.create().event("badge_click").send();
    }

    public void onShareClicked() {
        EventTracker.create().event("badge_share_click").send();
    }
}
