/*
 * Gets the analytics tracker held by the application object and records screen views with it. The
 * context's application context must be an EvtaniaApplication, or the cast fails.
 */
package fr.evtania.android.ui;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import fr.evtania.android.EvtaniaApplication;

public class AnalyticsHelper {
    public static Tracker getTracker(Context context) {
        EvtaniaApplication application = (EvtaniaApplication) context.getApplicationContext();
        return application.getTracker();
    }

    public static void sendScreen(Context context, String screenName) {
        Tracker tracker = getTracker(context);
        // The screen name stays set on the tracker, so later hits also carry it.
        tracker.setScreenName(screenName);
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
}
