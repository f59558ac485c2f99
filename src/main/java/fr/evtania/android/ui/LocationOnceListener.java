package fr.evtania.android.ui;

import android.location.Location;

class LocationOnceListener implements com.google.android.gms.location.g {

    final LocationHelper helper;
    final LocationCallback callback;

    LocationOnceListener(LocationHelper helper, LocationCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void a(Location result) {
        com.google.android.gms.location.i.b.a(helper.googleApiClient, this);
        callback.onLocationStop();
        callback.onLocationReceived(result);
    }
}
