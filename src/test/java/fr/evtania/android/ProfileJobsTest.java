/*
 * Exercises the profile page inside HomeActivity against the fake API server. It covers fetching
 * and rendering another user's profile and one's own, the empty state after a failed fetch,
 * toggling a contact, the contacts list, and the premium gates on messaging and calling. Each test
 * logs "me" in by saving a session with a server token, then opens Bob's profile by replacing the
 * container fragment. loadedPage marks the WebView loaded and polls until the app's last
 * JavaScript call starts with the expected script. Server data set before opening, such as the
 * phone number or premium flag, is what the page and the gates reflect.
 */
package fr.evtania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import fr.evtania.android.api.ApiClient;
import fr.evtania.android.api.User;
import fr.evtania.android.messenger.ConversationChatFragment;
import fr.evtania.android.profile.ProfileFragment;
import fr.evtania.android.testing.AppHost;
import fr.evtania.server.ApiServer;
import greendao.Contact;

/** A profile page, contacts, and the premium gates for messaging and calling. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    /**
     * Server ids of the logged-in user (role 1) and of the other user (role 2) whose profile is
     * opened.
     */
    private long me;
    private long bob;
    /**
     * The token from the latest logIn, checked against the Authorization header of the profile
     * fetch.
     */
    private String token;

    @Before
    public void setUp() {
        server = AppHost.install();
        me = server.addUser(1, "anne@example.com", "secret", "Anne").get("id").getAsLong();
        bob = server.addUser(2, "bob@example.com", "secret", "Bob").get("id").getAsLong();
        // Only Bob gets a phone number at setup. The calling test later blanks it to reach the
        // no-number path.
        server.set(bob, "telephone", "0601020304");
        UserPrefs.setHasSeenParentPresentation(app, true);
    }

    private User user(long id) {
        // Converts the server's JSON for a user into the app's User model through the app's own
        // Gson, so field mapping matches what the API client parses.
        return ApiClient.createGson().fromJson(server.user(id).toString(), User.class);
    }

    private HomeActivity logIn(boolean premium) {
        // The premium flag is set on the server before login, so the saved session's user carries
        // it. Each call builds a new HomeActivity.
        server.set(me, "premium", premium);
        token = server.login(me);
        RoleUtils.saveSession(app, token, user(me));
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static Fragment shown(HomeActivity activity) {
        // Applies committed fragment transactions now and runs posted main-thread work, then
        // returns whatever fragment holds R.id.container.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private static void tapDrawerRow(HomeActivity activity, int label) {
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawer);
        String text = activity.getString(label);
        // Only rows currently laid out as RecyclerView children are searched, so the row must be
        // on screen. A missing row fails with an AssertionError naming the label.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView view = (TextView) drawer.getChildAt(i).findViewById(R.id.label);
            if (view != null && text.contentEquals(view.getText())) {
                drawer.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no drawer row " + text);
    }

    /** Marks the page loaded, then waits for the app to push the profile into it; returns the last script. */
    private static String loadedPage(ProfileFragment profile, String lastScript) throws Exception {
        WebView webView = profile.webView;
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        // Only the last loaded URL is compared, so lastScript must be the final script the app
        // runs for that page.
        AppHost.waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith(lastScript));
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static ProfileFragment profile(HomeActivity activity) {
        return (ProfileFragment) shown(activity);
    }

    /**
     * Prefix of the script call that fills the page with a profile's data.
     */
    private static final String SET_DATA = "javascript:window.BabysitterView.setProfileData(";

    /** Bob's profile, opened as a results or contacts row opens it, once the page shows him. */
    private ProfileFragment openBob(HomeActivity activity, String lastScript) throws Exception {
        // Opens Bob as role 2 on the back stack, the same way a results or contacts row would.
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.container, ProfileFragment.newInstance(bob, (short) 2)).addToBackStack(null).commit();
        ProfileFragment profile = profile(activity);
        loadedPage(profile, lastScript);
        return profile;
    }

    @Test
    public void profilePageShowsTheUserFromTheServer() throws Exception {
        // Giving "me" a different phone number shows that the page carries Bob's number, not the
        // viewer's.
        server.set(me, "telephone", "0700000000");
        HomeActivity activity = logIn(false);
        String page = shadowOf(openBob(activity, SET_DATA).webView).getLastLoadedUrl();
        // Bob's page starts with his name followed by null, and holds his email and phone side by
        // side.
        assertTrue(page, page.startsWith(SET_DATA + "'Bob', null, "));
        assertTrue(page, page.contains("'bob@example.com', '0601020304'"));
        ApiServer.Call call = server.lastCall();
        // The profile comes from an authorized GET on the provider path with Bob's id.
        assertEquals("GET /serviceproviders/" + bob, call.method + " " + call.path);
        assertEquals("Bearer " + token, call.authorization);

        // Own profile from the drawer: the contact buttons are hidden
        tapDrawerRow(activity, R.string.drawer_menu_item_profile);
        loadedPage(profile(activity), "javascript:window.BabysitterView.hideContactButton();");
        // Viewing one's own profile fetches from the requester path with one's own id.
        assertEquals("/servicerequesters/" + me, server.lastCall().path);
    }

    /** A fetch failing after the page loaded leaves the progress state for the empty one. */
    @Test
    public void profileFetchFailingAfterThePageLoadedShowsTheEmptyState() throws Exception {
        HomeActivity activity = logIn(false);
        // Background work is held in a list instead of running. The page can then be marked loaded
        // before the fetch for bob + 1, an id no server user has, runs and fails.
        List<Runnable> background = AppHost.holdBackgroundTasks();
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.container, ProfileFragment.newInstance(bob + 1, (short) 2)).addToBackStack(null).commit();
        ProfileFragment profile = profile(activity);
        shadowOf(profile.webView).getWebChromeClient().onProgressChanged(profile.webView, 100);
        while (!background.isEmpty()) background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ((View) profile.getView().findViewById(R.id.empty_text).getParent()).getVisibility());
        assertEquals(View.GONE, profile.webView.getVisibility());
    }

    @Test
    public void addContactTogglesTheStoredContact() throws Exception {
        ProfileFragment profile = openBob(logIn(false), SET_DATA);
        // The first call stores Bob as a contact and the page script ends with ", 1, 0);". The
        // second removes him and it ends with ", 0, 0);".
        profile.AndroidAddContact();
        assertTrue(Contact.existsWithRemoteId(EvtaniaApplication.daoSessionFrom(app), bob));
        assertEquals(app.getString(R.string.contact_added), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(profile.webView).getLastLoadedUrl().endsWith(", 1, 0);"));

        profile.AndroidAddContact();
        assertFalse(Contact.existsWithRemoteId(EvtaniaApplication.daoSessionFrom(app), bob));
        assertEquals(app.getString(R.string.contact_removed), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(profile.webView).getLastLoadedUrl().endsWith(", 0, 0);"));
    }

    @Test
    public void contactsRowListsStoredContacts() throws Exception {
        HomeActivity activity = logIn(false);
        // Saving Bob's user also stores him as a contact (see RoleRulesTest), so the contacts list
        // has exactly one row.
        RoleUtils.saveUser(app, user(bob));
        tapDrawerRow(activity, R.string.drawer_menu_item_contacts);
        assertTrue(shown(activity) instanceof ContactsFragment);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void messagingNeedsPremium() throws Exception {
        HomeActivity activity = logIn(false);
        openBob(activity, SET_DATA).AndroidCallMessage();
        // Without premium, messaging starts UpgradeActivity for a result with request code 2, yet
        // Bob is still stored as a contact.
        ShadowActivity.IntentForResult upgrade = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UpgradeActivity.class.getName(), upgrade.intent.getComponent().getClassName());
        assertEquals(2, upgrade.requestCode);
        assertTrue(Contact.existsWithRemoteId(EvtaniaApplication.daoSessionFrom(app), bob));

        // A fresh login with premium set on the server builds a new activity. There, messaging
        // opens a chat fragment whose otherUserId argument is Bob's id.
        activity = logIn(true);
        openBob(activity, SET_DATA).AndroidCallMessage();
        Fragment chat = shown(activity);
        assertTrue(chat instanceof ConversationChatFragment);
        assertEquals(bob, chat.getArguments().getLong("otherUserId"));
    }

    @Test
    public void callingDialsThePremiumUsersNumber() throws Exception {
        HomeActivity activity = logIn(true);
        // With premium, the phone button starts ACTION_DIAL with a tel: URI of Bob's number, which
        // opens the dialer without placing the call.
        openBob(activity, SET_DATA).AndroidCallPhone();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0601020304", dial.getDataString());

        // With an empty number the page's last script hides the phone button, and tapping it shows
        // a toast and starts nothing.
        server.set(bob, "telephone", "");
        openBob(activity, "javascript:window.BabysitterView.hidePhoneButton();").AndroidCallPhone();
        assertEquals(app.getString(R.string.phone_number_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
