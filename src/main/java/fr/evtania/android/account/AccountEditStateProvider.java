/*
 * Shows the edit page only when it has loaded and no save is running; otherwise the layout stays
 * in progress.
 */
package fr.evtania.android.account;

import fr.evtania.android.ui.StateProvider;
import fr.evtania.android.ui.ViewState;

class AccountEditStateProvider implements StateProvider {
    final AccountEditFragment fragment;

    AccountEditStateProvider(AccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewState getState() {
        return fragment.isLoaded() && !fragment.saving ? ViewState.AVAILABLE : ViewState.PROGRESS;
    }
}
