/*
 * Receives the result DouYin sends back to the app's entry activity. start passes the activity's
 * launch intent to the DouYin open API, which then calls onResp with the share result or
 * onErrorIntent when the intent is not one it handles. Every path finishes the activity, so the
 * entry screen never stays open.
 */
package com.solvilix.biz.sharign.plugin.douyin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * Feeds the intent DouYin starts the entry activity with to the SDK, logs the share result and
 * closes the entry activity.
 */
public class DouYinEntryHandler implements IApiEventHandler {
    private static final String TAG = "DouYinEntryHandler";

    private final Activity activity;
    private final DouYinOpenApi api;

    public DouYinEntryHandler(Activity activity, String appId) {
        this.activity = activity;
        // The SDK is configured with the app id before create, so the API that create returns is
        // bound to that id.
        DouYinOpenApiFactory.init(new DouYinOpenConfig(appId));
        api = DouYinOpenApiFactory.create(activity);
    }

    public void start() {
        // When handleIntent returns false no callback follows, so the activity is closed here
        // instead.
        if (!api.handleIntent(activity.getIntent(), this)) {
            activity.finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "share result " + resp.errorCode + " " + resp.errorMsg);
        activity.finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        Log.w(TAG, "not a DouYin result: " + intent);
        activity.finish();
    }
}
