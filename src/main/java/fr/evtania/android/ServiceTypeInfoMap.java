/*
 * Maps a service type code to a two-element array of resource ids: index 0 is the label string and
 * index 1 the background drawable. For a code not listed, get returns null.
 */
package fr.evtania.android;

import android.util.SparseArray;

final class ServiceTypeInfoMap extends SparseArray<int[]> {
   ServiceTypeInfoMap() {
      put(1, new int[] {
            R.string.service_type_babysitter,
            R.drawable.bg_babysitter
      });
      put(2, new int[] {
            R.string.service_type_childminder,
            R.drawable.bg_childminder
      });
      put(5, new int[] {
            R.string.service_type_parental_auxiliary,
            R.drawable.bg_parental_auxiliary
      });
      put(3, new int[] {
            R.string.service_type_shared_custody,
            R.drawable.bg_shared_custody
      });
      put(4, new int[] {
            R.string.service_type_au_pair,
            R.drawable.bg_au_pair
      });
   }
}
