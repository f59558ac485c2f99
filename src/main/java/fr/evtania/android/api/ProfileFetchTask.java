/*
 * Passes both ids from ProfileFetchParams, with the stored authorization header, to
 * ApiService.getRatings and returns its list of Review. The order is the rated user first, then
 * the author.
 */
package fr.evtania.android.api;

import android.content.Context;

import java.util.List;

import retrofit.RetrofitError;

// Fetches the ratings the given author left on the given user
public class ProfileFetchTask extends ApiTask<ProfileFetchParams, List<Review>> {
    public ProfileFetchTask(Context context, ApiCallback<List<Review>> callback) {
        super(context, callback);
    }

    @Override
    protected List<Review> callApi(ApiService apiService, ProfileFetchParams params) throws RetrofitError {
        return apiService.getRatings(
                ApiClient.getAuthorizationHeader(getContext()),
                params.ratedUserId,
                params.createdBy
        );
    }

    @Override
    protected void deliver(ApiResult<List<Review>> result) {
    }
}
