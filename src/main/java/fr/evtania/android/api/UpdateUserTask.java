/*
 * Sends a profile update for the request's role and user id with the stored Authorization header;
 * on success, it stores the returned user as Gson JSON, together with its role, through UserPrefs.
 */
package fr.evtania.android.api;

import android.content.Context;

import fr.evtania.android.UserPrefs;

import retrofit.RetrofitError;

public class UpdateUserTask extends ApiTask<UserRequestBase, User> {
    public UpdateUserTask(Context context, ApiCallback<User> callback) {
        super(context, callback);
    }

    @Override
    protected User callApi(ApiService apiService, UserRequestBase request) throws RetrofitError {
        // role and userId only shape the URL; they are transient, so Gson leaves them out of the
        // body.
        return apiService.updateUser(
                ApiClient.getAuthorizationHeader(getContext()),
                ApiClient.getRolePath(request.role),
                request.userId,
                request
        );
    }

    @Override
    protected void deliver(ApiResult<User> result) {
        if (result.isSuccess()) {
            UserPrefs.setUserData(getContext(), ApiClient.createGson().toJson(result.getValue()));
            UserPrefs.setRole(getContext(), result.getValue().getRole());
        }
    }
}
