/*
 * Updates the day-slots title whenever the spinner selection changes. An item id of 1 shows the
 * availability string and any other id shows the needs string. Clearing the selection leaves the
 * title as it is.
 */
package fr.evtania.android.search;

import android.view.View;
import android.widget.AdapterView;

import fr.evtania.android.R;

class DaySlotsSelectedListener implements AdapterView.OnItemSelectedListener {
  final SearchFragment fragment;

  DaySlotsSelectedListener(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    fragment.daySlotsTitle.setText(id == 1L ? R.string.availability : R.string.needs);
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {}
}
