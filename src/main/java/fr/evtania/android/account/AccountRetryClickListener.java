/*
 * Handles the retry action of the account empty state. It fetches the profile again for the
 * current user, as RoleUtils reports it, and delivers the result to the account fragment's
 * onResult.
 */
package fr.evtania.android.account;

import android.view.View;

import fr.evtania.android.RoleUtils;
import fr.evtania.android.api.FetchUserTask;
import fr.evtania.android.api.ProfileRequest;
import fr.evtania.android.api.User;

class AccountRetryClickListener implements View.OnClickListener {
    final AccountFragment fragment;

    AccountRetryClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        User u = RoleUtils.getCurrentUser(this.fragment.getContext());
        new FetchUserTask(
                this.fragment.getContext(),
                this.fragment
        ).execute(new ProfileRequest(u.getRole(), u.id));
    }
}
