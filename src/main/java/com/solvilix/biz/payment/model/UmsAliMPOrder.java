/*
 * Gson response model with the same shape as AlipayOrder: order_info or orderInfo and redirect_to
 * or redirectTo fill the two fields, which have getters only; toString prints both values in full.
 */
package com.solvilix.biz.payment.model;

import com.google.gson.annotations.SerializedName;

/**
 * A UMS Alipay mini-program order: the order string handed to the UMS pay SDK and the page to open once it is paid.
 */
public class UmsAliMPOrder {

    @SerializedName(value = "order_info", alternate = "orderInfo")
    private String orderInfo;
    @SerializedName(value = "redirect_to", alternate = "redirectTo")
    private String redirectTo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getRedirectTo() {
        return redirectTo;
    }

    @Override
    public String toString() {
        return "UmsAliMPOrder{orderInfo=" + orderInfo + ", redirectTo=" + redirectTo + "}";
    }
}
