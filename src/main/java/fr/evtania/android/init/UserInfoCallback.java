/*
 * Stores the fetched profile as JSON in UserPrefs during the splash. It then marks the user step
 * as checked and lets SplashActivity decide on a billing sync.
 */
package fr.evtania.android.init;

import fr.evtania.android.UserPrefs;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiClient;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.User;

class UserInfoCallback implements ApiCallback<User> {
	final SplashActivity activity;

	@Override
	public void onRequestStarted() {

	}

	UserInfoCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ApiResult<User> result) {
		if (result.isSuccess()) {
			UserPrefs.setUserData(activity.getActivityContext(),
					ApiClient.createGson().toJson(result.getValue()));
		}
		// This is set even on failure, so a failed fetch does not stall the splash.
		activity.userChecked = true;
		activity.checkUserAndBilling();
	}
}
