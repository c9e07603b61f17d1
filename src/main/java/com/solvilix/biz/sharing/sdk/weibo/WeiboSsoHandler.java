/*
 * Contract for Weibo single sign-on. A caller sets a callback, starts authorize, forwards activity
 * results into the handler and calls release when done. Results reach the callback as token or
 * cancel events.
 */
package com.solvilix.biz.sharing.sdk.weibo;

import android.content.Intent;

/**
 * 微博SSO登录接口
 */
public interface WeiboSsoHandler {

    /**
     * 微博授权结果回调
     */
    interface WeiboAuthCallback {
        void onTokenReceived(String accessToken, String openId);
        void onTokenRefreshed(String accessToken, String openId);
        void onCancel();
    }

    /**
     * 设置微博授权结果回调
     */
    void setAuthCallback(WeiboAuthCallback callback);

    /**
     * 开始微博授权
     */
    void authorize();

    boolean isAuthorized();

    /**
     * 处理结果，在onActivityResult中调用
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 释放资源，在不需要时调用
     */
    void release();
}
