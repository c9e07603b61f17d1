/*
 * Weibo authorization contract: set the listener, call authorize, pass the activity's
 * onActivityResult on through handleActivityResult, and call release when finished.
 */
package com.solvilix.biz.sharing.sdk.weibo;

import android.content.Intent;

/**
 * Weibo authorization for sharing through the web API: authorize asks the user and reports the
 * token (or the cancel or failure) to the auth listener.
 */
public interface WeiboAuthHelper {

    interface AuthListener {
        void onSuccess(String token, String uid);

        void onCancel();

        void onFailure(String code, String msg);
    }

    void setAuthListener(AuthListener listener);

    void authorize();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void release();
}
