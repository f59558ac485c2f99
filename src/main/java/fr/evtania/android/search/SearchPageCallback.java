/*
 * Handles each scroll-triggered page request for SearchResultsFragment, which it reaches through
 * the paginator. onRequestStarted raises loadingMore. onResult clears that flag, appends a
 * successful page to the fragment's results and marks the end when a page is short or empty. On
 * failure it shows an error toast instead.
 */
package fr.evtania.android.search;

import android.util.Log;

import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.User;

import java.util.List;

class SearchPageCallback implements ApiCallback<List<User>> {
  final PagingCallback paginator;

  SearchPageCallback(PagingCallback paginator) {
    this.paginator = paginator;
  }

  @Override
  public void onResult(ApiResult<List<User>> response) {
    paginator.fragment.loadingMore = false;

    if (response.isSuccess()) {
      if (response.getValue() != null) {
        // Appends rather than replaces. For example, after a first page of 20 users the request
        // offset is 20, and a 7-user page brings the list to 27 and ends paging.
        paginator.fragment.results.addAll(response.getValue());

        Log.d(SearchResultsFragment.TAG, "response.items.size() : " + response.getValue().size());

        // Hands the adapter back the same grown list, so its reference stays current.
        paginator.fragment.adapter.setUsers(paginator.fragment.results);
      } else {
        Log.d(SearchResultsFragment.TAG, "no results");
      }

      // a page holds up to 20 users, fewer means the last page was reached
      if (response.getValue() == null || response.getValue().size() < 20) {
        paginator.fragment.endReached = true;
      }
    } else {
      response.showErrorToast(paginator.fragment.getContext());
    }

    // Runs on failure as well, so the list is redrawn whatever the outcome.
    paginator.fragment.adapter.notifyDataSetChanged();
  }

  @Override
  public void onRequestStarted() {
    paginator.fragment.loadingMore = true;
  }
}
