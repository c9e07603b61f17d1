// Stand-in for the Weibo SDK (not served by any registry): reads the token the SDK keeps in its preferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenHelper {
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        String token = prefs.getString("access_token", null);
        return token == null ? null : new Oauth2AccessToken(prefs.getString("uid", null), token);
// Stand-in for the Weibo Android SDK's com.sina.weibo.sdk.auth.AccessTokenHelper (no registry serves
// the SDK). There is no Weibo sign-in here, so no token is ever saved: callers go on to authorize.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenHelper {

    public static Oauth2AccessToken readAccessToken(Context context) {
        return null;
    }
}
