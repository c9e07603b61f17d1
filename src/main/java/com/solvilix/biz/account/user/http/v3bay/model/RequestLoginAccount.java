/*
 * Gson writes the fields under "account" and "password". The constructor fills both, and a null
 * one is dropped from the body.
 */
package com.solvilix.biz.account.user.http.v3bay.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the sign-in with an account name and its password.
 */
public class RequestLoginAccount {
    @SerializedName("account")
    public String account;
    @SerializedName("password")
    public String password;

    public RequestLoginAccount(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
