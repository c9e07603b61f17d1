/*
 * Holds the value Gson reads from the JSON field "token"; it stays null when the field is absent.
 */
package com.solvilix.biz.account.user.http.auth.model;

import com.google.gson.annotations.SerializedName;

/**
 * A one-time token of the signed-in user.
 */
public class Token {
    @SerializedName("token")
    public String token;
}
