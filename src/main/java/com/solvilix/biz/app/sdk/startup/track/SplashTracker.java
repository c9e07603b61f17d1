/*
 * Both public entry points go through track and differ only in the event name.
 */
package com.solvilix.biz.app.sdk.startup.track;

import android.content.Context;

import tracking.EventTracker;

/**
 * Reports what the splash showed and what was clicked: its daily quote or the ad in its place.
 */
public final class SplashTracker {

    public static void trackAd(Context context, String page, String id, String action) {
        track("splash_ad", page, id, action);
    }

    public static void trackQuote(Context context, String page, String id, String action) {
        track("splash_quote", page, id, action);
    }

    /**
     * Puts page, id and action on one event and sends it at once, so each call records exactly one
     * event.
     */
    private static void track(String event, String page, String id, String action) {
        EventTracker.create().event(event).put("page", page).put("id", id).put("action", action).send();
    }
}
