/*
 * Tracks a profile save for the edit screen. It raises saving so the layout shows progress, and
 * when the result arrives it clears saving and shows the outcome.
 */
package fr.evtania.android.account;

import android.widget.Toast;

import fr.evtania.android.HomeActivity;
import fr.evtania.android.R;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.User;

class AccountUpdateCallback implements ApiCallback<User> {
    final AccountEditFragment fragment;

    AccountUpdateCallback(AccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStarted() {
        this.fragment.saving = true;
        this.fragment.pageLoader.updateVisibility();
    }

    @Override
    public void onResult(ApiResult<User> result) {
        // Does nothing once the fragment is detached, because the save may finish after the user
        // has left.
        if (this.fragment.isAdded()) {
            this.fragment.saving = false;
            this.fragment.pageLoader.updateVisibility();

            // On success, it refreshes the drawer of the host, which must be a HomeActivity, shows
            // a toast and returns to the previous screen. On failure, it shows the error toast and
            // stays on the form.
            if (result.isSuccess()) {
                ((HomeActivity) this.fragment.getActivity()).refreshDrawer();
                Toast.makeText(this.fragment.getContext(), R.string.updated_my_account, Toast.LENGTH_SHORT).show();
                this.fragment.getFragmentManager().popBackStack();
            } else {
                result.showErrorToast(this.fragment.getContext());
            }
        }
    }
}
