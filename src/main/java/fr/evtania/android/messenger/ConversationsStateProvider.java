/*
 * Picks the view state for the conversation list fragment: PROGRESS while its loading flag is set,
 * then AVAILABLE if the list adapter holds any items, and EMPTY if it holds none.
 */
package fr.evtania.android.messenger;

import fr.evtania.android.ui.StateProvider;
import fr.evtania.android.ui.ViewState;

class ConversationsStateProvider implements StateProvider {
    final ConversationsListFragment fragment;

    ConversationsStateProvider(ConversationsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewState getState() {
        // Loading is checked first, so items already in the adapter still give PROGRESS during a
        // load.
        if (fragment.loading) {
            return ViewState.PROGRESS;
        } else if (fragment.list.getAdapter().getItemCount() != 0) {
            return ViewState.AVAILABLE;
        } else {
            return ViewState.EMPTY;
        }
    }
}
