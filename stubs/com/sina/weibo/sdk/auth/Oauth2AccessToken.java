// Stand-in for the Weibo Android SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (no registry serves
// the SDK): the token and user id an authorization hands back.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

    private final String token;
    private final String uid;

    public Oauth2AccessToken(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        return values == null ? null : new Oauth2AccessToken(values.getString("access_token"), values.getString("uid"));
    }

    public String getToken() {
        return token;
    }

    public String getAccessToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
