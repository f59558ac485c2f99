/*
 * Callback that receives a BillingResult and the Purchase it concerns.
 */
package fr.evtania.android.billing;

public interface PurchaseResultListener {
    public void onPurchaseResult(BillingResult result, Purchase purchase);
}
