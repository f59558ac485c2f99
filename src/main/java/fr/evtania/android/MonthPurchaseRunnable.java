/*
 * Runs the monthly purchase flow on the UI thread for the page's JavaScript bridge.
 */
package fr.evtania.android;

class MonthPurchaseRunnable implements Runnable {
   final UpgradeFragment fragment;

   MonthPurchaseRunnable(UpgradeFragment fragment) {
      this.fragment = fragment;
   }

   @Override public void run() {
      fragment.purchaseMonth();
   }
}
