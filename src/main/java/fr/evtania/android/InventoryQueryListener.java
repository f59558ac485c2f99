/*
 * Receives the price query started by SetupListener and stores prices in the fragment only when
 * every subscription SKU has details, so the page is not given a partial set. priceLoading is
 * cleared first and the state layout refreshed last whatever the outcome.
 */
package fr.evtania.android;

import java.util.HashMap;

import fr.evtania.android.billing.BillingResult;
import fr.evtania.android.billing.Inventory;
import fr.evtania.android.billing.InventoryListener;

class InventoryQueryListener implements InventoryListener {
   final SetupListener owner;

   InventoryQueryListener(SetupListener owner) {
      this.owner = owner;
   }

   @Override
   public void onInventoryLoaded(BillingResult result, Inventory inventory) {
      owner.fragment.priceLoading = false;
      if(result.isSuccess()) {

         boolean fullPriceAvailable = true;

         for(String sku : UpgradeFragment.SUBSCRIPTION_IDS) {
            // One missing SKU turns the flag false, and it stays false for the rest of the loop.
            fullPriceAvailable = inventory.hasSkuDetails(sku) && fullPriceAvailable;
         }

         if(fullPriceAvailable) {
            owner.fragment.prices = new HashMap<>();
            for(String sku : UpgradeFragment.SUBSCRIPTION_IDS) {
               owner.fragment.prices.put(sku, inventory.getSkuDetails(sku).getPrice());
            }
            if(owner.fragment.isLoaded()) {
               owner.fragment.updatePriceInWebView();
            }
         }
      }
      owner.fragment.stateManager.updateVisibility();
   }
}
