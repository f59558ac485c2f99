/*
 * Stand-in of the Google Play services client library (Status), for running the app without the
 * Play services host app. The outcome of a call such as requestLocationUpdates.
 */
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }
}
