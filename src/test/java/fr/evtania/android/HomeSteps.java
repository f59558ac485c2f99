package fr.evtania.android;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fr.evtania.android.api.ApiClient;
import fr.evtania.android.api.User;
import fr.evtania.server.ApiServer;

/** The user's steps in HomeActivity that the job tests share: sign in, drawer rows, pages, menus. */
final class HomeSteps {
    private HomeSteps() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user registered on the server; role 1 parent, 2 pro. */
    static long user(int role, String firstName) {
        return ApiServer.start().addUser(role, firstName.toLowerCase() + "@example.com", "secret", firstName)
                .get("id").getAsLong();
    }

    /** A registered user, logged in on the device as LoginTask leaves it, presentations seen. */
    static long signIn(int role, String firstName) {
        return signIn(role, firstName, false);
    }

    static long signIn(int role, String firstName, boolean premium) {
        long id = user(role, firstName);
        ApiServer server = ApiServer.start();
        server.set(id, "premium", premium);
        User user = ApiClient.createGson().fromJson(server.user(id).toString(), User.class);
        RoleUtils.saveSession(app(), server.login(id), user);
        UserPrefs.setHasSeenParentPresentation(app(), true);
        UserPrefs.setHasSeenBabysitterPresentation(app(), true);
        return id;
    }

    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The fragment shown in the container, checked to be of the given type. */
    static <T> T shown(Activity activity, Class<T> type) {
        idle();
        activity.getFragmentManager().executePendingTransactions();
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.container);
        assertTrue("shown: " + fragment, type.isInstance(fragment));
        return type.cast(fragment);
    }

    /** Pushes a screen as the app's own navigation does (the screen before it is another job's). */
    static <T extends Fragment> T open(Activity activity, T fragment) {
        activity.getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        return shown(activity, (Class<T>) fragment.getClass());
    }

    /** The drawer row with this label. */
    static View drawerRow(HomeActivity activity, int labelRes) {
        idle();
        RecyclerView drawer = activity.getDrawer();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView label = (TextView) drawer.getChildAt(i).findViewById(R.id.label);
            if (label != null && label.getText().toString().equals(activity.getString(labelRes))) {
                return drawer.getChildAt(i);
            }
        }
        fail("no drawer row " + activity.getString(labelRes));
        return null;
    }

    /** The web view reaches 100 %, the host's part of loading a page; answers the last URL the app loaded. */
    static String pageLoaded(BaseWebviewFragment fragment) {
        shadowOf(fragment.webView).getWebChromeClient().onProgressChanged(fragment.webView, 100);
        idle();
        return lastUrl(fragment);
    }

    static String lastUrl(BaseWebviewFragment fragment) {
        return shadowOf(fragment.webView).getLastLoadedUrl();
    }

    /** The last call the server got for this method and path, or null. */
    static ApiServer.Call call(String method, String path) {
        ApiServer.Call found = null;
        for (ApiServer.Call call : ApiServer.start().calls()) {
            if (call.method.equals(method) && call.path.equals(path)) {
                found = call;
            }
        }
        return found;
    }
}
