/*
 * Base for every API call: AsyncTask runs onPreExecute, then doInBackground off the UI thread,
 * then onPostExecute back on it. Inside runRequest, the subclass's callApi does the network work
 * and the outcome is wrapped in an ApiResult; the subclass's deliver handles that result before
 * the optional callback sees it.
 */
package fr.evtania.android.api;

import android.content.Context;
import android.os.AsyncTask;

import retrofit.RetrofitError;

public abstract class ApiTask<T, U> extends AsyncTask<T, Void, ApiResult<U>> {
    public ApiTask(Context context, ApiCallback<U> callback) {
        this.context = context;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    protected abstract U callApi(ApiService apiService, T request) throws RetrofitError;

    // Only the first parameter is passed to the API call
    protected ApiResult<U> runRequest(T... params) {
        ApiService apiService = ApiClient.createRestAdapter().create(ApiService.class);
        ApiResult<U> result = new ApiResult<U>();

        try {
            // Null or empty params make callApi receive null.
            result.setValue(callApi(apiService, params != null && params.length > 0 ? params[0] : null));
        } catch (RetrofitError error) {
            error.printStackTrace();
            result.setError(error);
        }

        return result;
    }

    protected abstract void deliver(ApiResult<U> result);

    public ApiCallback<U> getCallback() {
        return callback;
    }

    private Context context;
    private ApiCallback<U> callback;

    protected void dispatchResult(ApiResult<U> result) {
        // deliver runs first, so side effects such as saved user data already exist when the
        // callback reacts.
        deliver(result);

        if (getCallback() != null) {
            getCallback().onResult(result);
        }
    }

    @Override
    protected ApiResult<U> doInBackground(T[] objects) {
        return runRequest(objects);
    }

    @Override
    protected void onPreExecute() {
        if (getCallback() != null) {
            getCallback().onRequestStarted();
        }
    }

    @Override
    protected void onPostExecute(ApiResult<U> result) {
        dispatchResult(result);
    }
}
