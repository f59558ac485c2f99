/*
 * Callback that receives a single BillingResult for some billing operation.
 */
package fr.evtania.android.billing;

public interface ResultListener {
    public void onResult(BillingResult result);
}
