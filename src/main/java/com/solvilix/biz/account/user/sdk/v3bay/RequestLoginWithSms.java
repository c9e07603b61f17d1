/*
 * Gson writes phoneNumber as "phone_number" and code as "code"; a null field is dropped from the
 * body, because Gson skips nulls by default.
 */
package com.solvilix.biz.account.user.sdk.v3bay;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the sign-in with a phone number and the code sent to it.
 */
public class RequestLoginWithSms {
    @SerializedName("phone_number")
    public String phoneNumber;
    @SerializedName("code")
    public String code;

    public RequestLoginWithSms(String phoneNumber, String code) {
        this.phoneNumber = phoneNumber;
        this.code = code;
    }
}
