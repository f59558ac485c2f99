/*
 * Forwards every check-state change of a service-type checkbox to the search fragment's
 * onServiceTypeChanged. It passes the button along, so the fragment can tell which box changed.
 */
package fr.evtania.android.search;

import android.widget.CompoundButton;

class ServiceTypeCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final SearchFragment fragment;
  final SearchFragment$$ViewBinder binder;

  ServiceTypeCheckedListener(SearchFragment$$ViewBinder binder, SearchFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    fragment.onServiceTypeChanged(compoundButton, isChecked);
  }
}
