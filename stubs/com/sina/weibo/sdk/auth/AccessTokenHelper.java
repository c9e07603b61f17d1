// Stand-in for the Weibo Android SDK's com.sina.weibo.sdk.auth.AccessTokenHelper (no registry serves
// the SDK). There is no Weibo sign-in here, so no token is ever saved: callers go on to authorize.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenHelper {

    public static Oauth2AccessToken readAccessToken(Context context) {
        return null;
    }
}
