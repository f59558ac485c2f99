/*
 * Maps weekday numbers 1 for Monday to 7 for Sunday to their string resources; an absent key reads
 * as 0.
 */
package fr.evtania.android.search;

import android.util.SparseIntArray;

import fr.evtania.android.R;

final class WeekdayNameMap extends SparseIntArray {
  WeekdayNameMap() {
    put(1, R.string.monday);
    put(2, R.string.tuesday);
    put(3, R.string.wednesday);
    put(4, R.string.thursday);
    put(5, R.string.friday);
    put(6, R.string.saturday);
    put(7, R.string.sunday);
  }
}
