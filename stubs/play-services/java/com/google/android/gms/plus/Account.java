/*
 * Stand-in of the Google Play services client library (Account, the type of Plus.AccountApi),
 * for running the app without the Play services host app.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Account {
    String getAccountName(GoogleApiClient client);
}
