package fr.evtania.android;

import android.util.SparseArray;

/**
 * Each array begins with its own key; key 3 has no entry, so get(3) returns null.
 */
final class PermutationTable extends SparseArray<Integer[]> {
    PermutationTable() {
        super();
        // Each key maps to an ordering of the values 1 to 5
        put(1, new Integer[] {1, 5, 4, 2, 3});
        put(5, new Integer[] {5, 1, 4, 2, 3});
        put(4, new Integer[] {4, 1, 5, 2, 3});
        put(2, new Integer[] {2, 5, 3, 1, 4});
    }
}
