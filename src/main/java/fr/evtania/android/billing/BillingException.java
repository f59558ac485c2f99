package fr.evtania.android.billing;

/**
 * Thrown by the synchronous billing operations. It carries the failed result.
 */
public class BillingException extends Exception {

    BillingResult result;

    public BillingException(BillingResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public BillingException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingResult getResult() {
        return result;
    }
}
