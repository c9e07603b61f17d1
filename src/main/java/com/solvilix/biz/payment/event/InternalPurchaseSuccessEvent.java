/*
 * Immutable record for event subscribers: the constructor sets both public final fields once and
 * checks neither, so either may arrive null.
 */
package com.solvilix.biz.payment.event;

/**
 * Posted when payment paymentUuid is paid; redirectTo is the page the order names for after it.
 */
public class InternalPurchaseSuccessEvent {

    public final String paymentUuid;
    public final String redirectTo;

    public InternalPurchaseSuccessEvent(String paymentUuid, String redirectTo) {
        this.paymentUuid = paymentUuid;
        this.redirectTo = redirectTo;
    }
}
