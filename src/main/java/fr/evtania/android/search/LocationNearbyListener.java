/*
 * Forwards each check-state change of a compound button to the search fragment's
 * onLocationNearbyChanged. It passes the button and its new state through unchanged and does
 * nothing else.
 */
package fr.evtania.android.search;

import android.widget.CompoundButton;

class LocationNearbyListener implements CompoundButton.OnCheckedChangeListener {
  final SearchFragment fragment;
  final SearchFragment$$ViewBinder binder;

  LocationNearbyListener(SearchFragment$$ViewBinder binder, SearchFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    fragment.onLocationNearbyChanged(compoundButton, isChecked);
  }
}
