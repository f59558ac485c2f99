/*
 * Finishes the purchase flow when the billing helper reports the consume result. A success marks
 * the stored purchase record as consumed on the store side, saves it through the DAO, then lets
 * the fragment wrap up.
 */
package fr.evtania.android;

import android.util.Log;

import fr.evtania.android.billing.BillingResult;
import fr.evtania.android.billing.PurchaseConsumeListener;
import fr.evtania.android.billing.Purchase;

class ConsumeListener implements PurchaseConsumeListener {
   final UpgradeFragment fragment;

   ConsumeListener(UpgradeFragment fragment) {
      this.fragment = fragment;
   }

   @Override public void onConsumed(Purchase purchase, BillingResult result) {
      if(result.isSuccess()) {
         fragment.purchaseRecord.setConsumedGplay(true);
         EvtaniaApplication.daoSessionFrom(fragment.getContext()).getPurchaseDao().update(fragment.purchaseRecord);

         fragment.onPurchaseComplete();
      }
      else {
         Log.d("Billing", "Consume query failure");
      }
   }
}
