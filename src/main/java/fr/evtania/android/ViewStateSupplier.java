/*
 * Decides the upgrade screen state from the fragment's price fields: progress while prices load or
 * while loaded prices wait for the page, then available with prices and empty without them.
 */
package fr.evtania.android;

import fr.evtania.android.ui.StateProvider;
import fr.evtania.android.ui.ViewState;

class ViewStateSupplier implements StateProvider {
   final UpgradeFragment fragment;

   ViewStateSupplier(UpgradeFragment fragment) {
      this.fragment = fragment;
   }

   @Override public ViewState getState() {
      if(fragment.priceLoading) {
         return ViewState.PROGRESS;
      }
      if(!fragment.isLoaded() && (fragment.prices != null || fragment.priceLoading)) {
         return ViewState.PROGRESS;
      }
      return fragment.prices != null ? ViewState.AVAILABLE : ViewState.EMPTY;
   }
}
