/*
 * Sends one tracker event per exposure or click, tagged with the campaign id.
 */
package campaignreport;

import android.content.Context;

import tracking.EventTracker;

/**
 * Reports a campaign's exposure and clicks to analytics; nothing is sent before the campaign is
 * known.
 */
public class CampaignReporter {

    public CampaignReporter(Context context) {
    }

    public void reportExposure(String campaignId) {
        report("campaign_exposure", campaignId);
    }

    public void reportClick(String campaignId) {
        report("campaign_click", campaignId);
    }

    private void report(String event, String campaignId) {
        // A null id sends nothing; any other id is sent unchanged.
        if (campaignId == null) {
            return;
        }
        EventTracker.create().event(event).put("campaign_id", campaignId).send();
    }
}
