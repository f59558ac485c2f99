/*
 * Recomputes the upgrade screen's state layout when run after its delayed post from
 * onPageFinished.
 */
package fr.evtania.android;

class ShowStateRunnable implements Runnable {
   final UpgradeFragment fragment;

   ShowStateRunnable(UpgradeFragment fragment) {
      this.fragment = fragment;
   }

   @Override public void run() {
      fragment.stateManager.updateVisibility();
   }
}
