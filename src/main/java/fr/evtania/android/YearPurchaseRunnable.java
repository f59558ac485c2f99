/*
 * Runs the yearly purchase flow on the UI thread for the page's JavaScript bridge.
 */
package fr.evtania.android;

class YearPurchaseRunnable implements Runnable {
   final UpgradeFragment fragment;

   YearPurchaseRunnable(UpgradeFragment fragment) {
      this.fragment = fragment;
   }

   @Override public void run() {
      fragment.purchaseYear();
   }
}
