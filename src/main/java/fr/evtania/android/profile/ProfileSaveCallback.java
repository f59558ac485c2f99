/*
 * Reacts to the profile save request: it raises the fragment's saving flag when the request starts
 * and clears it on the result, refreshing the state layout each time.
 */
package fr.evtania.android.profile;

import android.widget.Toast;

import fr.evtania.android.R;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.User;

class ProfileSaveCallback implements ApiCallback<User> {
    final ProfileEditFragment fragment;

    ProfileSaveCallback(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResult<User> result) {
        fragment.saving = false;
        fragment.emptyLayout.updateVisibility();
        // On success it shows a confirmation and leaves the edit screen. On failure it shows the
        // error and keeps the form open for another try.
        if (result.isSuccess()) {
            Toast.makeText(fragment.getContext(), R.string.updated_profile, Toast.LENGTH_SHORT).show();
            fragment.getFragmentManager().popBackStack();
        } else {
            result.showErrorToast(fragment.getContext());
        }
    }

    @Override
    public void onRequestStarted() {
        fragment.saving = true;
        fragment.emptyLayout.updateVisibility();
    }
}
