/*
 * Starts the profile fetch again when the empty state is tapped, using the fragment's stored role
 * and id, and the result goes back to the fragment's onResult.
 */
package fr.evtania.android.profile;

import android.view.View;

import fr.evtania.android.api.FetchUserTask;
import fr.evtania.android.api.ProfileRequest;

class ReloadClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    ReloadClickListener(ProfileFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(View view) {
        new FetchUserTask(fragment.getContext(), fragment).execute(new ProfileRequest(fragment.userRole, fragment.userId));
    }
}
