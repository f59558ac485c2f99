/*
 * Stand-in of the Google Play services client library (Api), for running the app without the
 * Play services host app. An API a GoogleApiClient is built with (LocationServices.API, Plus.API).
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
