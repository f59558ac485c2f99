/*
 * Stand-in of the Google Play services client library (Scope), for running the app without the
 * Play services host app. An OAuth scope asked for by a GoogleApiClient; not checked.
 */
package com.google.android.gms.common.api;

public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
