package com.bytedance.sdk.open.douyin;

/**
 * Stand-in for the DouYin open SDK's config (the SDK is served by no registry): the app's client key.
 */
public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
