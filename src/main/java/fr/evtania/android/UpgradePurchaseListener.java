/*
 * Handles the store's answer to a launched purchase. On success it saves a new local purchase
 * record with both consumed flags false, remembers the SKU for the later consume step, shows the
 * progress dialog and starts PurchaseSyncTask, whose callback continues the flow. A failure is
 * only logged.
 */
package fr.evtania.android;

import android.util.Log;
import android.util.Pair;

import fr.evtania.android.billing.BillingResult;
import fr.evtania.android.billing.PurchaseResultListener;
import fr.evtania.android.ui.PurchaseSyncTask;
import greendao.Purchase;

import java.util.Date;

class UpgradePurchaseListener implements PurchaseResultListener {

   final UpgradeFragment fragment;

   UpgradePurchaseListener(UpgradeFragment fragment) {
      this.fragment = fragment;
   }

   @Override public void onPurchaseResult(BillingResult result, fr.evtania.android.billing.Purchase info) {
      if(result.isFailure()) {
         Log.d("Billing", "failure");
      }
      else {
         fragment.purchaseRecord = new Purchase();
         fragment.purchaseRecord.setJsonData(info.getJsonData());
         fragment.purchaseRecord.setConsumedBackend(false);
         fragment.purchaseRecord.setConsumedGplay(false);
         fragment.purchaseRecord.setCreatedAt(new Date());
         // The record is inserted before the sync starts, so the purchase is stored locally even
         // if the later steps never finish.
         EvtaniaApplication.daoSessionFrom(fragment.getContext()).getPurchaseDao().insert(fragment.purchaseRecord);

         fragment.currentSku = info.getSku();

         Pair<Integer, Integer> price = UpgradeFragment.PRICE_MAP.get(info.getSku());

         fragment.progressDialog.show();

         PurchaseSyncTask task = new PurchaseSyncTask(fragment.getContext(), fragment.billingHelper, new PurchaseSyncCallback(this));
         task.execute(true);
      }
   }
}
