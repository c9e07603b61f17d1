package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

/**
 * Stand-in for the DouYin open SDK's API (see DouYinOpenApiFactory).
 */
public interface DouYinOpenApi {
    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
