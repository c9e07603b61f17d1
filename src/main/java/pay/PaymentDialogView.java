package pay;

/** The view side of a pay-type dialog; it asks nothing of its dialogs. */
public interface PaymentDialogView {
}
