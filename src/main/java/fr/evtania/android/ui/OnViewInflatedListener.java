/*
 * Receives the empty-state view that StateLayout inflates.
 */
package fr.evtania.android.ui;

import android.view.View;

public interface OnViewInflatedListener {

    void onInflated(View view);
}
