/*
 * Maps service-type codes 1 to 5 to the fragment's checkboxes. The fields are read at
 * construction, so the views must already be bound, otherwise null is stored.
 */
package fr.evtania.android.search;

import android.util.SparseArray;
import android.widget.CheckBox;

class ServiceTypeCheckBoxMap extends SparseArray<CheckBox> {
  final SearchFragment fragment;

  ServiceTypeCheckBoxMap(SearchFragment fragment) {
    this.fragment = fragment;

    put(1, fragment.serviceTypeBabysitter);
    put(2, fragment.serviceTypeChildMinder);
    put(5, fragment.serviceTypeParentalAuxiliary);
    put(3, fragment.serviceTypeSharedCustody);
    put(4, fragment.serviceTypeAuPair);
  }
}
