package fr.evtania.android.ui;

import android.content.Context;

import com.google.android.gms.analytics.u;

import fr.evtania.android.EvtaniaApplication;

public class AnalyticsHelper {
    public static u getTracker(Context context) {
        EvtaniaApplication application = (EvtaniaApplication) context.getApplicationContext();
        return application.getTracker();
    }

    public static void sendScreen(Context context, String screenName) {
        u tracker = getTracker(context);
        tracker.a(screenName);
        tracker.a(new com.google.android.gms.analytics.r().a());
    }
}
