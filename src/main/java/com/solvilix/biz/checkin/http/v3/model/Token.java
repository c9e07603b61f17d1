/*
 * Maps the nested answer {"token": {"one_time_token": "..."}}. Read token1.oneTimeToken, which
 * stays null when either level is absent.
 */
package com.solvilix.biz.checkin.http.v3.model;

import com.google.gson.annotations.SerializedName;
import com.solvilix.base.http.Model;

/**
 * The one-time token the check-in is signed with.
 */
public class Token extends Model {

    @SerializedName("token")
    public OneTimeToken token1;

    public static class OneTimeToken extends Model {
        @SerializedName("one_time_token")
        public String oneTimeToken;
    }
}
