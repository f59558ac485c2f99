package fr.evtania.android.search;

import fr.evtania.android.api.SearchTask;

/**
 * Paging hooks for the results list, backed by the fragment's flags.
 */
class PagingCallback implements com.paginate.Paginate.Callbacks {
  final SearchResultsFragment fragment;

  PagingCallback(SearchResultsFragment fragment) {
    this.fragment = fragment;
  }

  // loads the next page, starting after the results already shown
  @Override
  public void onLoadMore() {
    // For example, after two full pages of 20 the next request starts at offset 40.
    fragment.request.offset = fragment.results.size();
    // Further pages go to SearchPageCallback, which appends rather than replaces.
    SearchTask task = new SearchTask(fragment.getContext(), new SearchPageCallback(this));
    task.execute(fragment.request);
  }

  // whether a request is running
  @Override
  public boolean isLoading() {
    // Either flag blocks another page, so only one request runs at a time.
    return fragment.loading || fragment.loadingMore;
  }

  // whether the last page was reached
  @Override
  public boolean hasLoadedAllItems() {
    return fragment.endReached;
  }
}
