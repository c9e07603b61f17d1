/*
 * WeChat sign-in contract: set the callback before startAuth, which ends in onSuccess with the
 * code, onFailure or onCancel, and call release when done.
 */
package com.solvilix.biz.sharing.sdk.wechat;

/**
 * WeChat sign-in: startAuth asks WeChat for a code, handed to the callback.
 */
public interface WechatAuthHandler {

    interface WechatAuthCallback {
        void onSuccess(String code);

        void onFailure(int errCode, String errMsg);

        void onCancel();
    }

    void startAuth();

    boolean isAuthorized();

    void setAuthCallback(WechatAuthCallback callback);

    void release();
}
