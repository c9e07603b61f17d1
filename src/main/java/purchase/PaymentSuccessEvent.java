/*
 * An immutable event: both fields are final and set once in the constructor, and nothing here
 * checks them for null.
 */
package purchase;

/**
 * Posted when payment paymentUuid is paid; redirectTo is the page the order names for after it.
 */
public class PaymentSuccessEvent {

    public final String paymentUuid;
    public final String redirectTo;

    public PaymentSuccessEvent(String paymentUuid, String redirectTo) {
        this.paymentUuid = paymentUuid;
        this.redirectTo = redirectTo;
    }
}
