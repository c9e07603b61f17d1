/*
 * Immutable value with the same two fields as PurchaseCancelEvent, set once and unchecked; channel
 * uses the same 1 to 3 codes.
 */
package com.solvilix.biz.payment.sdk.event;

/**
 * Posted when payment paymentUuid through channel (1 WeChat Pay, 2 Alipay, 3 UMS) is still being confirmed.
 */
public class PurchaseConfirmingEvent {

    public final String paymentUuid;
    public final int channel;

    public PurchaseConfirmingEvent(String paymentUuid, int channel) {
        this.paymentUuid = paymentUuid;
        this.channel = channel;
    }
}
