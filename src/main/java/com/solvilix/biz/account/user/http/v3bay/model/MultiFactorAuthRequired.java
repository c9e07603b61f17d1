/*
 * A primitive boolean, so an answer without "required" reads as false rather than null.
 */
package com.solvilix.biz.account.user.http.v3bay.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the account must pass a second check to sign in.
 */
public class MultiFactorAuthRequired {
    @SerializedName("required")
    public boolean required;
}
