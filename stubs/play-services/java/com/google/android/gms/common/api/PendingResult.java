/*
 * Stand-in of the Google Play services client library (PendingResult), for running the app
 * without the Play services host app. The stand-in's calls finish at once, so this holds the
 * result already made.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }
}
