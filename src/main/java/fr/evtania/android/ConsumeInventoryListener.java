/*
 * Handles the inventory reload that follows a backend sync. On success it asks the fragment's
 * billing helper to consume the purchase matching currentSku, reporting to the fragment's consume
 * listener. On failure it only logs.
 */
package fr.evtania.android;

import android.util.Log;

import fr.evtania.android.billing.BillingResult;
import fr.evtania.android.billing.Inventory;
import fr.evtania.android.billing.InventoryListener;

class ConsumeInventoryListener implements InventoryListener {
   final UpgradeFragment fragment;

   ConsumeInventoryListener(UpgradeFragment fragment) {
      this.fragment = fragment;
   }

   @Override public void onInventoryLoaded(BillingResult result, Inventory inventory) {
      if(result.isFailure()) {
         Log.d("Billing", "Inventory failure");
      }
      else {
         fragment.billingHelper.consume(inventory.getPurchase(fragment.currentSku), fragment.consumeListener);
      }
   }
}
