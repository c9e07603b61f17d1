/*
 * Wraps the Weibo SDK's SsoHandler and turns its callbacks into the app's AuthListener calls. The
 * handler is built once in the constructor, and authorize starts the flow. The activity result
 * must be passed to handleActivityResult for the SDK to finish. The listener is read when each
 * callback fires, so a release before a late callback silences it.
 */
package com.solvilix.bay.lib.sns.weibo.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.solvilix.biz.sharing.sdk.weibo.WeiboAuthHelper;

/**
 * Weibo authorization through the Weibo SDK's SSO; a result without a token counts as a failure.
 */
public class WeiboAuthHelperImpl implements WeiboAuthHelper {

    private SsoHandler ssoHandler;
    private AuthListener authListener;

    public WeiboAuthHelperImpl(Activity activity, String appKey, String redirectUrl, String scope) {
        ssoHandler = new SsoHandler(activity, new AuthInfo(activity, appKey, redirectUrl, scope));
    }

    @Override
    public void setAuthListener(AuthListener listener) {
        authListener = listener;
    }

    @Override
    public void authorize() {
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                if (authListener == null) {
                    return;
                }
                // Success needs a non-empty token string; the uid is passed on as the SDK parsed
                // it.
                if (token != null && !TextUtils.isEmpty(token.getToken())) {
                    authListener.onSuccess(token.getToken(), token.getUid());
                } else {
                    // A missing bundle or code gives an empty code, and the reason is always "no
                    // token".
                    authListener.onFailure(values == null ? "" : values.getString("code", ""), "no token");
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                if (authListener != null) {
                    // SDK errors carry no code here, so "-1" marks them.
                    authListener.onFailure("-1", e.getMessage());
                }
            }

            @Override
            public void onCancel() {
                if (authListener != null) {
                    authListener.onCancel();
                }
            }
        });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    public void release() {
        // Only the listener is dropped; the handler stays, and a callback that arrives later is
        // ignored.
        authListener = null;
    }
}
