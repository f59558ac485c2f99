/*
 * Gets one device location from the fused location provider through a single Play services client
 * that the application owns. fetchLocation returns a recent cached fix or requests updates, and
 * LocationOnceListener cancels those updates after the first one. If the client is not yet
 * connected, the request is stored and onConnected replays it. fetchLocation never connects the
 * client itself, so connect must be called for a stored request to proceed.
 */
package fr.evtania.android.ui;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;

import fr.evtania.android.EvtaniaApplication;

import java.util.Date;

public class LocationHelper implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {
    /**
     * Only one request can wait for the connection; a second call made before connecting replaces
     * the stored callback.
     */
    private LocationCallback pendingCallback;
    private boolean connectionPending = false;
    com.google.android.gms.common.api.GoogleApiClient googleApiClient;

    public LocationHelper(Context context) {
        buildClient(context);
    }

    public static void requestLocation(Context context, LocationCallback listener) {
        LocationHelper helper = getInstance(context);
        helper.fetchLocation(listener);
    }

    /**
     * The instance lives in the application object, so every caller shares one client and one
     * pending request.
     */
    public static LocationHelper getInstance(Context context) {
        return ((EvtaniaApplication) context.getApplicationContext()).getLocationHelper();
    }

    public static void connect(Context context) {
        getInstance(context).getClient().connect();
    }

    public static void disconnect(Context context) {
        getInstance(context).getClient().disconnect();
    }

    public static boolean isConnected(Context context) {
        return getInstance(context).getClient().isConnected();
    }

    public com.google.android.gms.common.api.GoogleApiClient getClient() {
        return googleApiClient;
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    public void buildClient(Context context) {
        googleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(context)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }
    
    @Override
    public void onConnected(Bundle connectionHint) {
        // Replays only a request that arrived before the connection; otherwise connecting does
        // nothing here.
        if (connectionPending) {
            connectionPending = false;
            fetchLocation(pendingCallback);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    public void fetchLocation(LocationCallback listener) {
        // Without a connection, the request is stored for onConnected and the callback gets
        // onLocationStart immediately.
        if (!googleApiClient.isConnected()) {
            connectionPending = true;
            pendingCallback = listener;
            listener.onLocationStart();
            return;
        }

        boolean isConnecting = connectionPending;
        connectionPending = false;

        Location last = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (last != null) {
            long currentTimestamp = (new Date()).getTime();
            // A cached fix younger than 10 seconds is returned directly. For example, a fix from
            // 4000 ms ago is used, while one from 12000 ms ago triggers a fresh request.
            if (currentTimestamp - last.getTime() < 10 * 1000) { // less than 10 seconds old
                if (isConnecting) {
                    listener.onLocationStop();
                }
                listener.onLocationReceived(last);
                return;
            }
        }

        LocationRequest locationRequest = new LocationRequest();
        // Asks for updates every 3 s and no faster than every 1 s. Priority 100 is
        // LocationRequest.PRIORITY_HIGH_ACCURACY.
        locationRequest.setInterval(1000L * 3);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(100);

        if (!isConnecting) {
            listener.onLocationStart();
        }

        // The listener removes itself after the first fix, so each request delivers one location.
        com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, new LocationOnceListener(this, listener));
    }
}
