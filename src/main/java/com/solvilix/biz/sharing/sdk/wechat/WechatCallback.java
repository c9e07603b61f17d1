package com.solvilix.biz.sharing.sdk.wechat;

/**
 * Handles a result WeChat sends back to the app; returns whether it was handled.
 */
public interface WechatCallback {

    boolean handleCallback(String type, int errorCode, String errMsg);
}
