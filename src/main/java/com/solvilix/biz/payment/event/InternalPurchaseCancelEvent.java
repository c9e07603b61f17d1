/*
 * Immutable event object: both fields are set once in the constructor and read directly by whoever
 * receives the posted event.
 */
package com.solvilix.biz.payment.event;

/**
 * Posted when payment paymentUuid through channel (1 WeChat Pay, 2 Alipay, 3 UMS) ends as cancelled.
 */
public class InternalPurchaseCancelEvent {

    public final String paymentUuid;
    public final int channel;

    public InternalPurchaseCancelEvent(String paymentUuid, int channel) {
        this.paymentUuid = paymentUuid;
        this.channel = channel;
    }
}
