/*
 * Receives a location, with start and stop marking when a lookup is pending.
 */
package fr.evtania.android.ui;

import android.location.Location;

public interface LocationCallback {
    void onLocationStart();
    void onLocationReceived(Location location);
    void onLocationStop();
}
