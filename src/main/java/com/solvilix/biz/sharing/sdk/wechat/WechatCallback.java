/*
 * Made per context by WechatCallbackProvider; WXEntryHandler feeds it the type, error code and
 * message of each WeChat response.
 */
package com.solvilix.biz.sharing.sdk.wechat;

/**
 * Handles a result WeChat sends back to the app; returns whether it was handled.
 */
public interface WechatCallback {

    boolean handleCallback(String type, int errorCode, String errMsg);

    /**
     * Opens the WeChat mini program with the given original id, version type and page path.
     */
    boolean launchMiniProgram(String id, int type, String path);
}
