/*
 * Holds the splash screen until three steps finish: a 2000 ms minimum delay, the unread
 * conversation count and the billing check. Each step sets its flag and calls finishIfReady, which
 * routes the user and closes the activity once all three are set. The billing step waits in
 * checkUserAndBilling for both the profile fetch and a successful billing setup. It then either
 * runs a purchase sync, which ends in onSyncComplete, or marks billing done at once. With no
 * connected user, the network steps are skipped by presetting their flags.
 */
package fr.evtania.android.init;

import android.os.Bundle;
import android.os.Handler;

import fr.evtania.android.R;
import fr.evtania.android.UserPrefs;
import fr.evtania.android.RoleUtils;
import fr.evtania.android.api.ConversationListTask;
import fr.evtania.android.api.FetchUserTask;
import fr.evtania.android.api.ProfileRequest;
import fr.evtania.android.billing.BillingHelper;
import fr.evtania.android.ui.BaseActivity;
import fr.evtania.android.ui.OnSyncCompleteListener;
import fr.evtania.android.ui.PurchaseManager;
import fr.evtania.android.ui.PurchaseSyncTask;

public class SplashActivity extends BaseActivity implements OnSyncCompleteListener {
	boolean splashDelayPassed = false;
	boolean billingFinished = false;
	boolean conversationsFinished = false;
	boolean billingSupported = false;
	boolean userChecked = false;

	BillingHelper billing;

	final void finishIfReady() {
		// Whichever step sets its flag last triggers routing.
		if (splashDelayPassed && billingFinished && conversationsFinished) {
			RoleUtils.routeUser(getActivityContext());
			finish();
		}
	}

	final void checkUserAndBilling() {
		if (userChecked && billingSupported) {
			// Only a connected user without premium needs a purchase sync. Everyone else finishes
			// the billing step immediately.
			if (UserPrefs.isConnected(getActivityContext())
					&& !RoleUtils.isPremium(getActivityContext())) {
				new PurchaseSyncTask(getActivityContext(), billing, this).execute(true);
			} else {
				billingFinished = true;
				finishIfReady();
			}
		}
	}

	@Override
	public void onSyncComplete() {
		billingFinished = true;
		finishIfReady();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		if (UserPrefs.isConnected(getActivityContext())) {
			new ConversationListTask(this, new ConversationsCountCallback(this)).execute();
			new FetchUserTask(getActivityContext(), new UserInfoCallback(this)).execute(
					new ProfileRequest(UserPrefs.getRole(getActivityContext()),
							UserPrefs.getUserId(getActivityContext())));
		} else {
			conversationsFinished = true;
			userChecked = true;
		}
		new Handler().postDelayed(new SplashDelayRunnable(this), 2000);
	}

	@Override
	public void onStart() {
		super.onStart();

		billing = PurchaseManager.createBillingHelper(getActivityContext());
		billing.startSetup(new BillingSetupListener(this));
	}
}
