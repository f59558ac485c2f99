package fr.evtania.android.profile;

import java.util.List;

import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.Review;

class ReviewCallback implements ApiCallback<List<Review>> {
    final SendReviewFragment fragment;

    ReviewCallback(SendReviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * alreadyReviewed is only ever set to true, never reset. A null or empty value leaves it as it was.
     */
    @Override
    public void onResult(ApiResult<List<Review>> result) {
        fragment.loading = false;
        // Existing reviews switch the screen to its empty state
        if (result.getValue() != null && !result.getValue().isEmpty()) {
            fragment.alreadyReviewed = true;
        }
        fragment.emptyLayout.updateVisibility();
    }

    @Override
    public void onRequestStarted() {
        // Set before refreshing so the progress state is shown while the fetch runs.
        fragment.loading = true;
        fragment.emptyLayout.updateVisibility();
    }
}
