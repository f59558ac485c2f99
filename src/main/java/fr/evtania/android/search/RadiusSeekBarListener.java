/*
 * Keeps the radius label in step with the seek bar. Every progress change, whether dragged or set
 * in code, is passed as the format argument of the area-radius string. Touch start and stop are
 * ignored.
 */
package fr.evtania.android.search;

import android.widget.SeekBar;

import fr.evtania.android.R;

class RadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final SearchFragment fragment;

  RadiusSeekBarListener(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
    fragment.areaRadius.setText(fragment.getString(R.string.area_radius_km, value));
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {}
}
