/*
 * Sends one EventTracker event per call: track() for the tap on the mine page,
 * onCampaignsVisited() for the visit. Nothing is buffered or deduplicated, so each call records
 * exactly one event.
 */
package com.solvilix.biz.app.sdk.home.user.campaigns;

import android.content.Context;

import tracking.EventTracker;

/**
 * Records the campaigns page: the mine page's tap that opens it, and the page's own visit seen by
 * CampaignsWebviewListener. The event names are assumed: no file gives them.
 */
public class CampaignsTracker {

    private final Context context;

    public CampaignsTracker(Context context) {
        this.context = context;
    }

    public void track() {
        EventTracker.create().event("user_campaigns_click").send();
    }

    public void onCampaignsVisited() {
        EventTracker.create().event("user_campaigns_visited").send();
    }
}
