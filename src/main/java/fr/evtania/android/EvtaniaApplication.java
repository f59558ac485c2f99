/*
 * Application object that holds process-wide services: the database session, a location helper and
 * a lazily built analytics tracker. onCreate sets up the Facebook SDK and the icon font, opens the
 * database and creates the location helper. Last, if a user is signed in, it starts a background
 * refresh of that user's profile.
 */
package fr.evtania.android;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.analytics.Tracker;

import fr.evtania.android.api.FetchUserTask;
import fr.evtania.android.api.ProfileRequest;
import fr.evtania.android.api.User;
import fr.evtania.android.database.DatabaseHelper;
import fr.evtania.android.ui.LocationHelper;

import greendao.DaoMaster;
import greendao.DaoSession;

public class EvtaniaApplication extends Application {

    public static final String TAG = EvtaniaApplication.class.getSimpleName();
    public DaoSession daoSession;
    private LocationHelper locationHelper;
    private Tracker tracker;

    /**
     * Works only when the app's application class is this one; any other class makes the cast
     * throw. Returns null if called before initDatabase has run.
     */
    public static DaoSession daoSessionFrom(Context context) {
        return ((EvtaniaApplication) context.getApplicationContext()).getDaoSession();
    }

    private void syncAccount() {
        if (UserPrefs.isConnected(getAppContext())) {
            final User user = RoleUtils.getCurrentUser(getAppContext());
            // Fetches the current user's profile by role and id; the result goes to
            // UserRefreshCallback.
            new FetchUserTask(getAppContext(), new UserRefreshCallback(this)).execute(new ProfileRequest(user.getRole(), user.id));
        }
    }

    public void initDatabase() {
        DatabaseHelper helper = new DatabaseHelper(getAppContext(), "Evtania-DAO", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * Synchronized so that two threads calling at the same time still create just one tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }

        return tracker;
    }

    public Context getAppContext() {
        return this;
    }

    public DaoSession getDaoSession() {
        return this.daoSession;
    }

    public LocationHelper getLocationHelper() {
        return this.locationHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.facebook.FacebookSdk.sdkInitialize(getAppContext());
        com.shamanland.fonticon.FontIconTypefaceHolder.init(getAssets(), "fonts/save_iconfont.ttf");

        initDatabase();
        locationHelper = new LocationHelper(getAppContext());

        syncAccount();
    }
}
