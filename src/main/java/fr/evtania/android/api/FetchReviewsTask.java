package fr.evtania.android.api;

import android.content.Context;

import java.util.List;

import retrofit.RetrofitError;

// Fetches the ratings the given author left on the given user
public class FetchReviewsTask extends ApiTask<ReviewQuery, List<Review>> {
    public FetchReviewsTask(Context context, ApiCallback<List<Review>> callback) {
        super(context, callback);
    }

    @Override
    protected List<Review> callApi(ApiService apiService, ReviewQuery params) throws RetrofitError {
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
