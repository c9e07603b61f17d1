package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/**
 * Stand-in for the DouYin open SDK's result handler.
 */
public interface IApiEventHandler {
    void onResp(BaseResp resp);

    void onErrorIntent(Intent intent);
}
