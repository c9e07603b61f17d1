/*
 * Serialized under the keys "phone_number" and "sms_type".
 */
package com.solvilix.biz.account.user.sdk.v3bay;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for a phone verification code.
 */
public class RequestSendSms {
    @SerializedName("phone_number")
    public String phoneNumber;
    /**
     * A boxed Integer, so a null type is left out of the JSON instead of being sent as 0.
     */
    @SerializedName("sms_type")
    public Integer smsType;

    public RequestSendSms(String phoneNumber, Integer smsType) {
        this.phoneNumber = phoneNumber;
        this.smsType = smsType;
    }
}
