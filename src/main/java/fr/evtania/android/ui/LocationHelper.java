package fr.evtania.android.ui;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;

import fr.evtania.android.EvtaniaApplication;

import java.util.Date;

public class LocationHelper implements com.google.android.gms.common.api.q, com.google.android.gms.common.api.r {
    private LocationCallback pendingCallback;
    private boolean connectionPending = false;
    com.google.android.gms.common.api.n googleApiClient;

    public LocationHelper(Context context) {
        buildClient(context);
    }

    public static void requestLocation(Context context, LocationCallback listener) {
        LocationHelper helper = getInstance(context);
        helper.fetchLocation(listener);
    }

    public static LocationHelper getInstance(Context context) {
        return ((EvtaniaApplication) context.getApplicationContext()).getDataManager();
    }

    public static void connect(Context context) {
        getInstance(context).getClient().b();
    }

    public static void disconnect(Context context) {
        getInstance(context).getClient().c();
    }

    public static boolean isConnected(Context context) {
        return getInstance(context).getClient().d();
    }

    public com.google.android.gms.common.api.n getClient() {
        return googleApiClient;
    }

    @Override
    public void a(int cause) {

    }

    public void buildClient(Context context) {
        googleApiClient = new com.google.android.gms.common.api.o(context)
                .a(com.google.android.gms.location.i.a)
                .a((com.google.android.gms.common.api.q) this)
                .a((com.google.android.gms.common.api.r) this)
                .b();
    }
    
    @Override
    public void a(Bundle connectionHint) {
        if (connectionPending) {
            connectionPending = false;
            fetchLocation(pendingCallback);
        }
    }

    @Override
    public void a(ConnectionResult result) {

    }

    public void fetchLocation(LocationCallback listener) {
        if (!googleApiClient.d()) {
            connectionPending = true;
            pendingCallback = listener;
            listener.onLocationStart();
            return;
        }

        boolean isConnecting = connectionPending;
        connectionPending = false;

        Location last = com.google.android.gms.location.i.b.a(googleApiClient);
        if (last != null) {
            long currentTimestamp = (new Date()).getTime();
            if (currentTimestamp - last.getTime() < 10 * 1000) { // less than 10 seconds old
                if (isConnecting) {
                    listener.onLocationStop();
                }
                listener.onLocationReceived(last);
                return;
            }
        }

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.a(1000L * 3);
        locationRequest.b(1000L);
        locationRequest.a(100);

        if (!isConnecting) {
            listener.onLocationStart();
        }

        com.google.android.gms.location.i.b.a(googleApiClient, locationRequest, new LocationOnceListener(this, listener));
    }
}
