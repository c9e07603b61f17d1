// Stand-in for the Weibo SDK (not served by any registry): the OAuth 2 token the authorization answers with.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private final String uid;
    private final String token;

    public Oauth2AccessToken(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        return values == null ? null : new Oauth2AccessToken(values.getString("uid"), values.getString("access_token"));
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getAccessToken() {
        return token;
    }
}
