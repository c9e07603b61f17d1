/*
 * The JSON key payment_data fills paymentData, which is kept as an untyped JsonElement whatever
 * its shape.
 */
package com.solvilix.biz.payment.api.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * An order's payment: paymentData is the channel's own order (Alipay, WeChat Pay, UMS) as the server sends it.
 */
public class OrderPayment {

    @SerializedName("payment_data")
    public JsonElement paymentData;
}
