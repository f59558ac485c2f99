/*
 * Handles the result of a user refresh request. A successful result replaces the stored user JSON
 * in UserPrefs, so later isPremium and service lookups see the new data, while a failed result
 * leaves the old JSON in place. Both paths log.
 */
package fr.evtania.android;

import android.util.Log;

import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiClient;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.User;

class UserRefreshCallback implements ApiCallback<User> {
    final EvtaniaApplication application;

    UserRefreshCallback(final EvtaniaApplication application) {
        this.application = application;
    }

    @Override
    public void onResult(final ApiResult<User> result) {
        if (result.isSuccess()) {
            UserPrefs.setUserData(this.application.getAppContext(), ApiClient.createGson().toJson(result.getValue()));
        }
        Log.i(EvtaniaApplication.TAG, "Initial user refresh done");
    }

    @Override
    public void onRequestStarted() {
        Log.i(EvtaniaApplication.TAG, "Starting initial user refresh...");
    }
}
