/*
 * Callback receiving consumed purchases with their results, matched by index.
 */
package fr.evtania.android.billing;

import java.util.List;

public interface ConsumeBatchListener {

    public void onBatchConsumed(List<Purchase> purchases, List<BillingResult> results);
}
