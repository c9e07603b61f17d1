// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (not served by any registry).
// No Weibo client or web sign-in runs here: every authorize fails with a WeiboException, so no one
// is signed in and no sign-in screen is started whose result could come back.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("Weibo sign-in is not available for " + authInfo.appKey));
    }

    public boolean authorizeCallBack(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
