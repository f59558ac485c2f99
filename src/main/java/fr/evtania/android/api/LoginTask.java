/*
 * Posts the email and password to ApiService.login with no authorization header. On success,
 * deliver stores the returned token and user through RoleUtils.saveSession.
 */
package fr.evtania.android.api;

import android.content.Context;

import retrofit.RetrofitError;

import fr.evtania.android.RoleUtils;

public class LoginTask extends ApiTask<LoginRequest, AuthResponse> {
    public LoginTask(Context context, ApiCallback<AuthResponse> callback) {
        super(context, callback);
    }

    @Override
    protected AuthResponse callApi(ApiService apiService, LoginRequest request) throws RetrofitError {
        return apiService.login(request);
    }

    @Override
    protected void deliver(ApiResult<AuthResponse> result) {
        // Only a successful result carries a value to store; on failure any saved session is left
        // as it was.
        if (result.isSuccess()) {
            RoleUtils.saveSession(getContext(), result.getValue().token, result.getValue().user);
        }
    }
}
