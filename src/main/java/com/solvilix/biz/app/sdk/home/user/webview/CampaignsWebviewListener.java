/*
 * Records a campaigns visit through a CampaignsTracker when the web view is about to load one
 * fixed campaigns URL, then returns the default listener's result unchanged.
 */
package com.solvilix.biz.app.sdk.home.user.webview;

import android.text.TextUtils;

import com.solvilix.biz.app.sdk.home.user.campaigns.CampaignsTracker;
import com.solvilix.biz.web.handler.DefaultWebViewListener;

import webhost.WebViewHost;

public class CampaignsWebviewListener extends DefaultWebViewListener {

    private CampaignsTracker campaignTracker;
    
    protected CampaignsWebviewListener(WebViewHost context) {
        super(context);
        campaignTracker = new CampaignsTracker(context.getActivity());
    }

    @Override
    public boolean onUrlLoading(String url) {
        // The URL must match exactly, query string included, so any variant of it is not tracked.
        if (TextUtils.equals("https://www.app.example/soup/mobile/campaigns?coded=true", url)) {
            campaignTracker.onCampaignsVisited();
        }
        return super.onUrlLoading(url);
    }
}
