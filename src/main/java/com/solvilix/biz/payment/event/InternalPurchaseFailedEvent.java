/*
 * Immutable record of one failed payment for event subscribers: the constructor stores all four
 * public final fields once and validates none, so a null uuid or message passes through as given.
 */
package com.solvilix.biz.payment.event;

/**
 * Posted when payment paymentUuid through channel (1 WeChat Pay, 2 Alipay, 3 UMS) fails with the channel's code and message.
 */
public class InternalPurchaseFailedEvent {

    public final String paymentUuid;
    public final int channel;
    public final int code;
    public final String message;

    public InternalPurchaseFailedEvent(String paymentUuid, int channel, int code, String message) {
        this.paymentUuid = paymentUuid;
        this.channel = channel;
        this.code = code;
        this.message = message;
    }
}
