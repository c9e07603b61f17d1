/*
 * Immutable event value: the constructor sets the uuid and channel code once and checks neither,
 * so any int passes as the channel.
 */
package com.solvilix.biz.payment.sdk.event;

/**
 * Posted when payment paymentUuid through channel (1 WeChat Pay, 2 Alipay, 3 UMS) ends as cancelled.
 */
public class PurchaseCancelEvent {

    public final String paymentUuid;
    public final int channel;

    public PurchaseCancelEvent(String paymentUuid, int channel) {
        this.paymentUuid = paymentUuid;
        this.channel = channel;
    }
}
