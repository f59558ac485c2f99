/*
 * Posts a RatingRequest to ApiService.createRating with the stored authorization header and
 * returns the Review that the server sends back.
 */
package fr.evtania.android.api;

import android.content.Context;

import retrofit.RetrofitError;

public class SendReviewTask extends ApiTask<RatingRequest, Review> {
    public SendReviewTask(Context context, ApiCallback<Review> callback) {
        super(context, callback);
    }

    @Override
    protected Review callApi(ApiService apiService, RatingRequest request) throws RetrofitError {
        return apiService.createRating(ApiClient.getAuthorizationHeader(getContext()), request);
    }

    @Override
    protected void deliver(ApiResult<Review> result) {
    }
}
