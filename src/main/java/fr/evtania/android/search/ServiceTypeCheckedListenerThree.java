package fr.evtania.android.search;

import android.widget.CompoundButton;

/**
 * Same forwarding as ServiceTypeCheckedListener, attached to another service-type checkbox.
 */
class ServiceTypeCheckedListenerThree implements CompoundButton.OnCheckedChangeListener {
  final SearchFragment fragment;
  final SearchFragment$$ViewBinder binder;

  ServiceTypeCheckedListenerThree(SearchFragment$$ViewBinder binder, SearchFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    fragment.onServiceTypeChanged(compoundButton, isChecked);
  }
}
