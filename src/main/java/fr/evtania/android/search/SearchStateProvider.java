/*
 * Picks the state shown by the results screen. It shows progress only while the first page loads,
 * since loadingMore is never checked. Otherwise it shows the list when the adapter holds items and
 * the empty view when it holds none.
 */
package fr.evtania.android.search;

import fr.evtania.android.ui.StateProvider;
import fr.evtania.android.ui.ViewState;

class SearchStateProvider implements StateProvider {
  final SearchResultsFragment fragment;

  SearchStateProvider(SearchResultsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public ViewState getState() {
    ViewState state;

    if (fragment.loading) {
      state = ViewState.PROGRESS;
    } else {
      state = fragment.list.getAdapter().getItemCount() != 0 ? ViewState.AVAILABLE : ViewState.EMPTY;
    }

    return state;
  }
}
