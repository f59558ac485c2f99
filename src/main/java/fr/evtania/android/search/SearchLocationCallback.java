/*
 * Adapts the location callback to the search fragment. Only a received location is acted on, and
 * it goes straight to the fragment's onLocationReceived; start and stop events are ignored.
 */
package fr.evtania.android.search;

import android.location.Location;

class SearchLocationCallback implements fr.evtania.android.ui.LocationCallback {
  final SearchFragment fragment;

  SearchLocationCallback(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLocationStart() {}

  @Override
  public void onLocationReceived(Location location) {
    fragment.onLocationReceived(location);
  }

  @Override
  public void onLocationStop() {}
}
