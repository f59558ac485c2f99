/*
 * Fetches one user through ApiService.getUser with the stored authorization header. The request's
 * role selects the path segment through ApiClient.getRolePath, and its userId names the user to
 * return.
 */
package fr.evtania.android.api;

import android.content.Context;

import retrofit.RetrofitError;

public class FetchUserTask extends ApiTask<ProfileRequest, User> {
    public FetchUserTask(Context context, ApiCallback<User> callback) {
        super(context, callback);
    }

    @Override
    protected User callApi(ApiService apiService, ProfileRequest request) throws RetrofitError {
        return apiService.getUser(
                ApiClient.getAuthorizationHeader(getContext()),
                ApiClient.getRolePath(request.role),
                request.userId
        );
    }

    @Override
    protected void deliver(ApiResult<User> result) {
    }
}
