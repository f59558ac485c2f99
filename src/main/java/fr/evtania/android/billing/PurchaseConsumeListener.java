/*
 * Callback that receives one Purchase together with its consume BillingResult.
 */
package fr.evtania.android.billing;

public interface PurchaseConsumeListener {

    public void onConsumed(Purchase purchase, BillingResult result);
}
