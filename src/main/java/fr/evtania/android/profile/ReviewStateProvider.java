/*
 * Maps the review screen's flags to a state, and loading takes precedence: an earlier review shows
 * the empty state only once loading has finished.
 */
package fr.evtania.android.profile;

import fr.evtania.android.ui.StateProvider;
import fr.evtania.android.ui.ViewState;

class ReviewStateProvider implements StateProvider {
    final SendReviewFragment fragment;

    ReviewStateProvider(SendReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewState getState() {
        return fragment.loading ? ViewState.PROGRESS
                : fragment.alreadyReviewed ? ViewState.EMPTY
                : ViewState.AVAILABLE;
    }
}
