/*
 * Chooses the profile screen's state: empty when the fetch answered without a profile, content
 * when it answered and the page has loaded, and progress otherwise.
 */
package fr.evtania.android.profile;

import fr.evtania.android.ui.StateProvider;
import fr.evtania.android.ui.ViewState;

class ViewStateProvider implements StateProvider {
    final ProfileFragment fragment;

    ViewStateProvider(ProfileFragment instance) {
        fragment = instance;
    }

    @Override
    public ViewState getState() {
        // Checked first, so a failed fetch shows the empty state even after the page has loaded.
        if (fragment.dataLoaded && fragment.profile == null) {
            return ViewState.EMPTY;
        } else if (fragment.dataLoaded && fragment.isLoaded()) {
            return ViewState.AVAILABLE;
        } else {
            return ViewState.PROGRESS;
        }
    }
}
