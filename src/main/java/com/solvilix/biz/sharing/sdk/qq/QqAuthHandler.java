/*
 * QQ sign-in contract: set the callback, check isInstalled, then authorize; the outcome arrives as
 * onSuccess with the token, as onCancel, or as onError with a code, a message and a detail.
 */
package com.solvilix.biz.sharing.sdk.qq;

/**
 * QQ sign-in: authorize asks QQ for an access token, handed to the callback.
 */
public interface QqAuthHandler {

    interface QqAuthCallback {
        void onError(int errCode, String errorMsg, String detail);

        void onCancel();

        void onSuccess(String accessToken);
    }

    void setAuthCallback(QqAuthCallback callback);

    boolean isInstalled();

    void authorize();
}
