/*
 * Response model filled by Gson. Each field is read from its snake_case JSON key or, as the
 * alternate, from the camelCase one. The class has getters only and no setters.
 */
package com.solvilix.biz.payment.model;

import com.google.gson.annotations.SerializedName;

/**
 * An Alipay order: the signed order string handed to the Alipay SDK and the page to open once it is paid.
 */
public class AlipayOrder {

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
        return "AlipayOrder{orderInfo=" + orderInfo + ", redirectTo=" + redirectTo + "}";
    }
}
