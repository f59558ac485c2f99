/*
 * Tests that feed hand-made data into the conversations list, the splash start and the ratings
 * page. They pin down the rules those screens rest on: unread counting, conversation order, review
 * order, and what a 401 from the start's conversations request does. The JSON goes through
 * ApiClient.createGson, so dates and nulls are parsed as the app parses server replies. runSplash
 * plays a full start, and the 401 test uses it twice in a row.
 */
package fr.evtania.android;

import static fr.evtania.android.HomeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.evtania.android.api.ApiClient;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.Conversation;
import fr.evtania.android.api.User;
import fr.evtania.android.init.SplashActivity;
import fr.evtania.android.messenger.ConversationsListFragment;
import fr.evtania.android.profile.RatingsFragment;
import fr.evtania.android.testing.AppHost;
import fr.evtania.server.ApiServer;

/** The rules conversations, chat and ratings rest on: unread counting, ConversationComparator, ReviewDateComparator, a 401 at start. */
@RunWith(RobolectricTestRunner.class)
public class MessagingRulesTest {
    /**
     * Server for the current test, taken from install.
     */
    ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.install();
    }

    /**
     * One conversation as JSON: me as user1, the other user with id id + 10 and the given first
     * name, read copied raw, and a messages array only when dates are given. Each message in that
     * array is created by me. Example: conversation(1, 3, "Vide", "true") gives
     * {"id":3,"user1":{"id":1},"user2":{"id":13,"firstname":"Vide"},"read":true}.
     */
    static String conversation(long me, long id, String other, String read, String... dates) {
        String messages = "";
        for (String date : dates) {
            // The comma goes before every message but the first.
            messages += (messages.isEmpty() ? "" : ",") + "{\"text\":\"t\",\"created_by\":" + me + ",\"created_at\":\"" + date + "\"}";
        }
        return "{\"id\":" + id + ",\"user1\":{\"id\":" + me + "},\"user2\":{\"id\":" + (id + 10) + ",\"firstname\":\"" + other
                + "\"},\"read\":" + read + (dates.length > 0 ? ",\"messages\":[" + messages + "]" : "") + "}";
    }

    // ConversationsListFragment: read null or false counts as unread; last message's date orders,
    // conversations without messages go last in their given order; opening one at a count of 0 keeps 0
    @Test
    @Config(qualifiers = "h1000dp") // every row on screen
    public void listCountsUnreadAndOrdersByLastMessageDate() throws Exception {
        long me = signIn(1, "Jeanne");
        HomeActivity home = home();
        ConversationsListFragment list = open(home, new ConversationsListFragment());
        TextView empty = (TextView) list.getView().findViewById(R.id.empty_text);
        // The empty text means the real, empty reply has been handled, so it cannot overwrite the
        // hand-made list fed next.
        AppHost.waitFor(empty::isShown);

        ApiResult<List<Conversation>> result = new ApiResult<>();
        result.setValue(ApiClient.createGson().fromJson("[" + conversation(me, 1, "Sans", "null")
                + "," + conversation(me, 2, "Ancien", "true", "2016-03-01T10:00:00+0000", "2016-01-01T10:00:00+0000")
                + "," + conversation(me, 3, "Vide", "true")
                + "," + conversation(me, 4, "Recent", "false", "2016-02-01T10:00:00+0000") + "]",
                new TypeToken<List<Conversation>>() {}.getType()));
        // Called directly, as the request's callback would call it.
        list.onResult(result);
        idle();

        // Count 2: "Sans" (read null) and "Recent" (read false); "Ancien" and "Vide" are read.
        assertEquals(2, UserPrefs.getUnreadMessagesCount(app()));
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.list);
        // Order goes by the last message in the array, not the newest: Ancien's last is 1 January,
        // older than Recent's 1 February. Sans and Vide have no messages and keep their given
        // order at the end.
        String[] expected = {"Recent", "Ancien", "Sans", "Vide"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], MessagingJobsTest.rowName(rows, i));
        }
        // With the count already 0, opening the unread "Sans" row (child 2) must leave it at 0,
        // not below.
        UserPrefs.setUnreadMessagesCount(app(), 0);
        rows.getChildAt(2).performClick();
        assertEquals(0, UserPrefs.getUnreadMessagesCount(app()));
    }

    /**
     * Builds a splash, lets three simulated seconds pass on the main looper and waits until it
     * finishes.
     */
    static void runSplash() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppHost.waitFor(splash::isFinishing);
    }

    // ConversationsCountCallback: the start stores the unread count; a 401 there clears the session
    @Test
    public void startCountsUnreadAndA401ClearsTheSession() throws Exception {
        // Only Alice's message is unread by Jeanne; the one she sent Bob is not counted.
        long me = signIn(1, "Jeanne"), alice = user(2, "Alice"), bob = user(2, "Bob");
        server.sendMessage(alice, me, "Bonjour");
        server.sendMessage(me, bob, "Bonsoir");
        runSplash();
        assertEquals(1, UserPrefs.getUnreadMessagesCount(app()));
        assertTrue(UserPrefs.isConnected(app()));

        // The server refuses this token, so the second start gets a 401 and clears the connection,
        // token, role and unread count.
        UserPrefs.setToken(app(), "expired");
        runSplash();
        assertFalse(UserPrefs.isConnected(app()));
        assertNull(UserPrefs.getToken(app()));
        assertEquals(0, UserPrefs.getRole(app()));
        assertEquals(0, UserPrefs.getUnreadMessagesCount(app()));
    }

    // ReviewDateComparator, as the ratings page uses it: newest first, undated reviews last
    @Test
    public void ratingsPageOrdersReviewsNewestFirstUndatedLast() throws Exception {
        signIn(1, "Jeanne");
        // Paul has three reviews, one without created_at; the expected order is Recent, Ancien,
        // then Sans date.
        User paul = ApiClient.createGson().fromJson("{\"id\":9,\"firstname\":\"Paul\",\"received_ratings\":["
                + "{\"rating\":1,\"comment\":\"Sans date\",\"created_by\":{\"id\":3}},"
                + "{\"rating\":2,\"comment\":\"Ancien\",\"created_at\":\"2016-01-01T10:00:00+0000\",\"created_by\":{\"id\":4}},"
                + "{\"rating\":3,\"comment\":\"Recent\",\"created_at\":\"2016-02-01T10:00:00+0000\",\"created_by\":{\"id\":5}}]}", User.class);
        RatingsFragment ratings = open(home(), RatingsFragment.newInstance(paul));
        // pageLoaded returns the data pushed into the page, so the comments' positions in it give
        // the order.
        String data = pageLoaded(ratings);
        assertTrue(data, data.indexOf("Recent") < data.indexOf("Ancien") && data.indexOf("Ancien") < data.indexOf("Sans date"));
    }
}
