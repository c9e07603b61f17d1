/*
 * Gson fills code from "code" and qrcodeUrl from "qrcode_url"; either stays null when absent.
 */
package com.solvilix.biz.account.user.http.v3bay.model;

import com.google.gson.annotations.SerializedName;

/**
 * A QR code for signing in by scanning: its code and the image link.
 */
public class AuthQrCode {
    @SerializedName("code")
    public String code;
    @SerializedName("qrcode_url")
    public String qrcodeUrl;
}
