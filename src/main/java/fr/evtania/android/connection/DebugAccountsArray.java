/*
 * Sparse map from each debug-account view id to an account email string. LoginFragment walks its
 * keys to hide those views, and a lookup by an unlisted id returns null.
 */
package fr.evtania.android.connection;

import android.util.SparseArray;

import fr.evtania.android.R;

class DebugAccountsArray extends SparseArray<String> {
    final LoginFragment fragment;

    DebugAccountsArray(LoginFragment fragment) {
        this.fragment = fragment;

        this.put(R.id.debug_account_requester_1, "requester1@account.example");
        this.put(R.id.debug_account_provider_1, "provider1@account.example");
        this.put(R.id.debug_account_mantequilla, "tester@account.example");
        this.put(R.id.debug_account_admin, "admin@account.example");
    }
}
