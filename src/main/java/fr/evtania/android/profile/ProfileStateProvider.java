/*
 * Shows the profile editor only once the fragment reports its page as loaded and no save is in
 * progress; otherwise it shows progress.
 */
package fr.evtania.android.profile;

import fr.evtania.android.ui.StateProvider;
import fr.evtania.android.ui.ViewState;

class ProfileStateProvider implements StateProvider {
    final ProfileEditFragment fragment;

    ProfileStateProvider(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewState getState() {
        return fragment.isLoaded() && !fragment.saving
                ? ViewState.AVAILABLE
                : ViewState.PROGRESS;
    }
}
