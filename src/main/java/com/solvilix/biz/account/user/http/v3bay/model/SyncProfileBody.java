/*
 * Serialized under the SerializedName keys access_token and openid, so renaming the Java fields
 * leaves the JSON unchanged while changing a key does not.
 */
package com.solvilix.biz.account.user.http.v3bay.model;

import com.google.gson.annotations.SerializedName;

/**
 * The third-party sign-in whose profile the server copies again.
 */
public class SyncProfileBody {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("openid")
    public String openId;

    public SyncProfileBody(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }
}
