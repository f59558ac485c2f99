/*
 * Posts a password reset request and hands the raw Retrofit Response to the callback without any
 * other handling.
 */
package fr.evtania.android.api;

import android.content.Context;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PasswordResetTask extends ApiTask<PasswordResetRequest, Response> {
    public PasswordResetTask(Context context, ApiCallback<Response> callback) {
        super(context, callback);
    }

    @Override
    protected Response callApi(ApiService apiService, PasswordResetRequest request) throws RetrofitError {
        return apiService.requestPasswordReset(request);
    }

    @Override
    protected void deliver(ApiResult<Response> result) {
    }
}
