/*
 * Gson response model. Every field except redirectTo and packageName takes its exact lower-case
 * JSON key from its field name, so renaming such a field changes the key read unless a
 * SerializedName is added. Getters only, no setters.
 */
package com.solvilix.biz.payment.model;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat Pay order: the fields of WeChat's pay request, as the server signs them, and the page to open
 * once it is paid.
 */
public class WechatOrder {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field takes another name and SerializedName keeps the JSON
     * key.
     */
    @SerializedName("package")
    private String packageName;
    private String noncestr;
    private String timestamp;
    private String sign;
    @SerializedName(value = "redirect_to", alternate = "redirectTo")
    private String redirectTo;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getRedirectTo() {
        return redirectTo;
    }

    @Override
    public String toString() {
        // Prints only the ids and the redirect target; the package, nonce, timestamp and sign
        // never appear in the text.
        return "WechatOrder{appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid
                + ", redirectTo=" + redirectTo + "}";
    }
}
