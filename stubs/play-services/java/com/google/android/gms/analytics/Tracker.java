/*
 * Stand-in of the Google Play services client library (Analytics Tracker), for running the app
 * without the Play services host app. Sends nothing: it logs (tag "GAv4") and keeps each screen
 * view it is sent; getSentScreens() (the stand-in's own) lists them for a test.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<String> sentScreens = new ArrayList<>();
    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        if ("screenview".equals(params.get("&t"))) {
            sentScreens.add(screenName);
            Log.i("GAv4", "Screen view: " + screenName);
        }
    }

    public List<String> getSentScreens() {
        return sentScreens;
    }
}
