/*
 * Stand-in of the Google Play services client library (Person), for running the app without the
 * Play services host app. Plus.PeopleApi makes it from the device's Google account.
 */
package com.google.android.gms.plus.model.people;

public interface Person {
    Name getName();

    interface Name {
        String getFamilyName();

        String getGivenName();
    }
}
