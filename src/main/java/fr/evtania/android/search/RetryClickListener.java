/*
 * Retries the search from the empty-state view. It runs the fragment's request again with the
 * fragment as callback, so the results arrive through its first-page onResult. It then refreshes
 * the state layout.
 */
package fr.evtania.android.search;

import android.view.View;

import fr.evtania.android.api.SearchTask;

class RetryClickListener implements View.OnClickListener {
  final SearchResultsFragment fragment;

  RetryClickListener(SearchResultsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    SearchTask task = new SearchTask(fragment.getContext(), fragment);
    task.execute(fragment.request);

    fragment.stateLayout.updateVisibility();
  }
}
