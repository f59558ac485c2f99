/*
 * Runs after PurchaseSyncTask finishes. It closes the progress dialog, marks the saved purchase
 * record as sent to the backend and persists that, then reloads the inventory so
 * ConsumeInventoryListener can consume the purchase on the store side.
 */
package fr.evtania.android;

import fr.evtania.android.ui.OnSyncCompleteListener;

class PurchaseSyncCallback implements OnSyncCompleteListener {
   final UpgradePurchaseListener purchaseListenerOwner;

   PurchaseSyncCallback(UpgradePurchaseListener purchaseListener) {
      this.purchaseListenerOwner = purchaseListener;
   }

   @Override public void onSyncComplete() {
      purchaseListenerOwner.fragment.progressDialog.dismiss();

      if(purchaseListenerOwner.fragment.purchaseRecord != null) {
         purchaseListenerOwner.fragment.purchaseRecord.setConsumedBackend(true);
         EvtaniaApplication.daoSessionFrom(purchaseListenerOwner.fragment.getContext()).getPurchaseDao()
                     .update(purchaseListenerOwner.fragment.purchaseRecord);
      }

      // Consume the purchase once the sync task is done.
      purchaseListenerOwner.fragment.queryInventory();
   }
}
