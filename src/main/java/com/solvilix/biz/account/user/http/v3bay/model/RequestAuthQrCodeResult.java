/*
 * Gson writes the body with a single "code" field; with a null code the body is empty, because
 * Gson skips nulls by default.
 */
package com.solvilix.biz.account.user.http.v3bay.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the result of a scan of the QR code with this code.
 */
public class RequestAuthQrCodeResult {
    @SerializedName("code")
    public String code;

    public RequestAuthQrCodeResult(String code) {
        this.code = code;
    }
}
