/*
 * Delivers the first location update to the callback, preceded by onLocationStop, and unregisters
 * itself from the helper's client straight away so no further updates arrive.
 */
package fr.evtania.android.ui;

import android.location.Location;

class LocationOnceListener implements com.google.android.gms.location.LocationListener {

    final LocationHelper helper;
    final LocationCallback callback;

    LocationOnceListener(LocationHelper helper, LocationCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(Location result) {
        com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(helper.googleApiClient, this);
        callback.onLocationStop();
        callback.onLocationReceived(result);
    }
}
