/*
 * Stand-in of the Google Play services client library (People, the type of Plus.PeopleApi), for
 * running the app without the Play services host app.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public interface People {
    Person getCurrentPerson(GoogleApiClient client);
}
