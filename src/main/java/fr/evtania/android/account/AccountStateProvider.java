/*
 * Chooses the layout state: empty once a fetch has finished without a user, the page once data and
 * page have both loaded, and progress otherwise.
 */
package fr.evtania.android.account;

import fr.evtania.android.ui.StateProvider;
import fr.evtania.android.ui.ViewState;

class AccountStateProvider implements StateProvider {
    final AccountFragment fragment;

    AccountStateProvider(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewState getState() {
        return fragment.dataLoaded && fragment.user == null ?
                ViewState.EMPTY : (fragment.dataLoaded && fragment.isLoaded() ? ViewState.AVAILABLE : ViewState.PROGRESS);
    }
}
