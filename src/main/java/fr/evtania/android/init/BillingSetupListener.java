/*
 * Receives the result of the billing setup that SplashActivity.onStart begins, and reports it back
 * through the activity's flags.
 */
package fr.evtania.android.init;

import android.util.Log;

import fr.evtania.android.billing.BillingResult;
import fr.evtania.android.billing.ResultListener;

class BillingSetupListener implements ResultListener {
	final SplashActivity activity;

	BillingSetupListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BillingResult result) {
		// A failed setup counts as billing done, so the splash is not held back. A successful
		// setup leaves the purchase sync decision to checkUserAndBilling.
		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			Log.d("Billing", "In-app Billing setup failed: " + result);
			activity.billingFinished = true;
			activity.finishIfReady();
		} else {
			// Hooray, IAB is fully set up!
			Log.d("Billing", "In-app Billing is set up OK");
			activity.billingSupported = true;
			activity.checkUserAndBilling();
		}
	}
}
