/*
 * Registers a user under the API path for the request's role, with no authorization header. On
 * success, the returned AuthenticatedUser is saved as the session and supplies both the token and
 * the user.
 */
package fr.evtania.android.api;

import android.content.Context;

import retrofit.RetrofitError;

import fr.evtania.android.RoleUtils;

public class SignupTask extends ApiTask<UserSignupRequest, AuthenticatedUser> {
    public SignupTask(Context context, ApiCallback<AuthenticatedUser> callback) {
        super(context, callback);
    }

    @Override
    protected AuthenticatedUser callApi(ApiService apiService, UserSignupRequest request) throws RetrofitError {
        return apiService.register(ApiClient.getRolePath(request.role), request);
    }

    @Override
    protected void deliver(ApiResult<AuthenticatedUser> result) {
        if (result.isSuccess()) {
            RoleUtils.saveSession(getContext(), result.getValue().token, result.getValue());
        }
    }
}
