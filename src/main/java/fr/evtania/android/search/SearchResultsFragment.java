/*
 * Displays the users matching a search request and pages through more as the list scrolls. The
 * request arrives in the arguments bundle. If no results are held yet, onCreateView runs a
 * SearchTask whose callbacks here load the first page, while PagingCallback and SearchPageCallback
 * add later pages to the same list. Flags shared with those classes and SearchStateProvider drive
 * the state layout's switch between progress, list and empty views. Tapping a row opens a profile,
 * and the filter item reopens the search form.
 */
package fr.evtania.android.search;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.evtania.android.R;
import fr.evtania.android.TitledFragment;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.SearchTask;
import fr.evtania.android.api.SearchTask.SearchRequest;
import fr.evtania.android.api.User;
import fr.evtania.android.profile.ProfileFragment;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.DividerItemDecoration;
import fr.evtania.android.ui.HomeActivityFragment;
import fr.evtania.android.ui.StateLayout;
import fr.evtania.android.ui.StateLayoutBuilder;

import java.util.List;

/**
 * Shows the users found for a search request and loads further pages while scrolling.
 */
public class SearchResultsFragment extends HomeActivityFragment implements ApiCallback<List<User>>, OnUserSelectedListener, TitledFragment {
  /**
   * Log tag, also used by SearchPageCallback so both loading paths log under one name.
   */
  public static final String TAG = SearchResultsFragment.class.getSimpleName();

  /**
   * Built in onCreate and attached in onCreateView; it asks SearchStateProvider which view to
   * show.
   */
  StateLayout stateLayout;

  SearchRequest request;
  /**
   * The first page's list as returned. SearchPageCallback appends later pages to this same list,
   * and the adapter holds it too. It stays null until a successful response, which makes
   * onCreateView request again.
   */
  List<User> results;

  UserListAdapter adapter;

  @Bind(R.id.list) RecyclerView list;

  /**
   * True only during a first-page request; it is the only flag that makes SearchStateProvider show
   * progress.
   */
  boolean loading = false;
  /**
   * Set once a page returns fewer than 20 users or none; the paginator then reports that
   * everything is loaded.
   */
  boolean endReached = false;
  /**
   * True while a scroll-triggered page loads; with loading, it makes the paginator's isLoading
   * true.
   */
  boolean loadingMore = false;

  final com.paginate.Paginate.Callbacks paginator = new PagingCallback(this);

  /**
   * Puts the request in the argument bundle under the key that onCreate reads back.
   */
  public static SearchResultsFragment newInstance(SearchRequest request) {
    SearchResultsFragment fragment = new SearchResultsFragment();

    Bundle args = new Bundle();
    args.putParcelable("searchRequest", request);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public String getTitle() {
    return getString(R.string.fragment_title_search_result);
  }

  @Override
  public void onUserSelected(User user) {
    // Replaces this screen with the tapped user's profile and keeps it on the back stack, so Back
    // returns here.
    getFragmentManager()
      .beginTransaction()
      .replace(R.id.container, ProfileFragment.newInstance(user.id, user.getRole()))
      .addToBackStack(null)
      .commit();
  }

  @Override
  public void onResult(ApiResult<List<User>> response) {
    // Cleared before the branch, so the layout leaves progress on failure too.
    loading = false;

    if (response.isSuccess()) {
      // This path serves the first page and retries, so the list is replaced rather than extended.
      results = response.getValue();

      // a page holds up to 20 users, fewer means the last page was reached
      if (results == null || results.size() < 20) {
        endReached = true;
      }

      if (results != null) {
        Log.d(TAG, "response.items.size() : " + results.size());

        adapter.setUsers(results);
        adapter.notifyDataSetChanged();
      } else {
        Log.d(TAG, "no results");
      }
    } else {
      response.showErrorToast(getContext());
    }

    stateLayout.updateVisibility();
  }

  @Override
  public void onRequestStarted() {
    loading = true;
    stateLayout.updateVisibility();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);

    try {
      // getArguments() is null when the fragment was not built through newInstance. The catch then
      // shows an error, pops the back stack and skips building the state layout.
      request = getArguments().getParcelable("searchRequest");
    } catch (NullPointerException exception) {
      Log.e(TAG, "Cannot retrieve argument searchRequest");
      Toast.makeText(getContext(), R.string.unkown_error, Toast.LENGTH_SHORT).show();
      getFragmentManager().popBackStack();
      return;
    }

    // Clicking the empty view reruns the search through RetryClickListener.
    stateLayout = new StateLayoutBuilder()
      .contentViewId(R.id.list)
      .stateController(new SearchStateProvider(this))
      .emptyText(R.string.search_results_empty_layout_text, R.string.search_results_empty_layout_subtext)
      .emptyClickListener(new RetryClickListener(this))
      .build();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.fragment_search_results, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View layout = inflater.inflate(R.layout.fragment_list, container, false);
    ButterKnife.bind(this, layout);

    list.setHasFixedSize(true);
    list.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    list.setItemAnimator(new DefaultItemAnimator());

    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
    list.setLayoutManager(layoutManager);

    adapter = new UserListAdapter(getContext(), this);
    list.setAdapter(adapter);

    // A retained list means only the view is being rebuilt, for example on return from a profile.
    // The held users are then shown again without a new request.
    if (results != null) {
      adapter.setUsers(results);
      adapter.notifyDataSetChanged();
    }

    // The adapter is set before this and before the search starts, because SearchStateProvider
    // reads list.getAdapter() on every visibility update.
    stateLayout.attach((ViewGroup)layout);

    if (results == null) {
      SearchTask task = new SearchTask(getContext(), this);
      task.execute(request);
    }

    // Paginate calls onLoadMore when scrolling comes within 2 items of the end and adds a loading
    // row while isLoading is true.
    com.paginate.Paginate
      .with(list, paginator)
      .setLoadingTriggerThreshold(2)
      .addLoadingListItem(true)
      .build();

    return layout;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.filter:
        // Opens the search form with the current request and keeps these results on the back
        // stack.
        getFragmentManager()
          .beginTransaction()
          .replace(R.id.container, SearchFragment.newInstance(request))
          .addToBackStack(null)
          .commit();

        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reports a screen view under a fixed name each time the fragment starts.
    AnalyticsHelper.sendScreen(getContext(), "R\u00e9sultats de recherche");
  }
}
