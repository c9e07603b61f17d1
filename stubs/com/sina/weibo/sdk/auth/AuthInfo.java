// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.AuthInfo (not served by any registry): the app
// key, redirect URL and scope an authorization asks with.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
