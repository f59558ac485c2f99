/*
 * Reacts to the billing setup started in UpgradeFragment.onStart. On success it queries prices
 * only when the fragment has none yet, setting priceLoading first so the state layout shows
 * progress. If prices are already cached and the page is loaded, it just pushes them to the web
 * view. The state layout is refreshed in every case, failure included.
 */
package fr.evtania.android;

import android.util.Log;

import fr.evtania.android.billing.BillingResult;
import fr.evtania.android.billing.ResultListener;

import java.util.Arrays;

class SetupListener implements ResultListener {
   final UpgradeFragment fragment;

   SetupListener(UpgradeFragment fragment) {
      this.fragment = fragment;
   }

   @Override public void onResult(BillingResult result) {
      if(!result.isSuccess()) {
         Log.d("Billing", "In-app Billing setup failed: " +
                           result);
      }
      else {
         Log.d("Billing", "In-app Billing is set up OK");

         if(fragment.prices == null) {
            fragment.priceLoading = true;
            fragment.billingHelper.queryInventoryWithSkus(
                              true,
                              Arrays.asList(UpgradeFragment.SUBSCRIPTION_IDS),
                              new InventoryQueryListener(this));
         }
         else if(fragment.isLoaded()) {
            fragment.updatePriceInWebView();
         }
      }

      fragment.stateManager.updateVisibility();
   }
}
