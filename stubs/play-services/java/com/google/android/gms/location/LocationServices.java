/*
 * Stand-in of the Google Play services client library (LocationServices), for running the app
 * without the Play services host app. The fused provider is served by Android's LocationManager:
 * getLastLocation answers the newest last known fix of the "gps", "network" and "fused"
 * providers; requestLocationUpdates registers with those providers on the main looper and passes
 * each fix on until removeLocationUpdates or the client's disconnect. A run or test gives the
 * device a position through LocationManager (in Robolectric: ShadowLocationManager's
 * setLastKnownLocation or simulateLocation).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProvider();

    private LocationServices() {
    }

    private static class FusedLocationProvider implements FusedLocationProviderApi {
        private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused"};
        private final Map<LocationListener, android.location.LocationListener> registrations = new HashMap<>();

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        private static List<String> providers(LocationManager manager) {
            List<String> all = manager.getAllProviders();
            List<String> providers = new ArrayList<>();
            for (String provider : PROVIDERS) {
                if (all.contains(provider)) {
                    providers.add(provider);
                }
            }
            return providers;
        }

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            Location newest = null;
            for (String provider : providers(manager)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            removeLocationUpdates(client, listener);
            final LocationManager manager = manager(client);
            android.location.LocationListener forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!client.isConnected()) {
                        removeLocationUpdates(client, listener);
                        return;
                    }
                    listener.onLocationChanged(location);
                }
            };
            registrations.put(listener, forwarder);
            for (String provider : providers(manager)) {
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, forwarder, Looper.getMainLooper());
            }
            return new PendingResult<>(new Status(0));
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forwarder = registrations.remove(listener);
            if (forwarder != null) {
                manager(client).removeUpdates(forwarder);
            }
            return new PendingResult<>(new Status(0));
        }
    }
}
