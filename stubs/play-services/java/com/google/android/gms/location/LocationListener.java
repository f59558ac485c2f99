/*
 * Stand-in of the Google Play services client library (LocationListener), for running the app
 * without the Play services host app.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
