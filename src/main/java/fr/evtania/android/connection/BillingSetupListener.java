/*
 * Handles the end of in-app billing setup for the login screen. On failure it routes the user
 * straight away. On success it starts a forced purchase sync, and that sync's callback routes the
 * user once it finishes.
 */
package fr.evtania.android.connection;

import android.util.Log;

import fr.evtania.android.billing.BillingHelper;
import fr.evtania.android.billing.BillingResult;
import fr.evtania.android.billing.ResultListener;
import fr.evtania.android.ui.PurchaseSyncTask;

class BillingSetupListener implements ResultListener {

    final LoginFragment fragment;
    final BillingHelper billingHelper;

    BillingSetupListener(LoginFragment fragment, BillingHelper billingHelper) {
        this.fragment = fragment;
        this.billingHelper = billingHelper;
    }

    @Override
    public void onResult(BillingResult result) {
        if (!result.isSuccess()) {
            Log.d("Billing", "In-app Billing setup failed: " + result);
            // Routing is skipped when the fragment is no longer attached to its activity.
            if (fragment.isAdded()) {
                ((ConnectActivity) fragment.getActivity()).routeUser();
            }
        } else {
            Log.d("Billing", "In-app Billing is set up OK");
            // The argument true makes the task call PurchaseManager.syncPurchases directly,
            // bypassing the once-a-day check.
            new PurchaseSyncTask(fragment.getContext(), billingHelper, new BillingSyncCallback(this)).execute(true);
        }
    }
}
