/*
 * Robolectric tests for conversations, chat, ratings and reviews against the in-process ApiServer
 * that AppHost.install returns. Each test creates users and data on the server and signs one of
 * them in, then builds HomeActivity. It reaches the screen by a drawer row, by pushing a fragment
 * with open, or by calling a web-view bridge method as the page would. Because requests run in the
 * background, each step waits with AppHost.waitFor or idle. It then checks the views, UserPrefs,
 * and the calls and records the server kept.
 */
package fr.evtania.android;

import static fr.evtania.android.HomeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fr.evtania.android.messenger.ConversationChatFragment;
import fr.evtania.android.messenger.ConversationsListFragment;
import fr.evtania.android.profile.ProfileFragment;
import fr.evtania.android.profile.RatingsFragment;
import fr.evtania.android.profile.SendReviewFragment;
import fr.evtania.android.testing.AppHost;
import fr.evtania.server.ApiServer;

/** Conversations, chat, a user's ratings, rating a user. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    /**
     * Server for the current test, taken from install so each test starts from what install
     * returns.
     */
    ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.install();
    }

    /**
     * Reads the name of a laid-out child, so position is the on-screen child index and the row
     * must be visible; MessagingRulesTest reuses it.
     */
    static String rowName(RecyclerView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void messagesRowListsConversationsNewestFirstWithUnreadBadge() throws Exception {
        // Jeanne is a parent (role 1), Alice and Bob are pros; only Alice's message is addressed
        // to Jeanne, Bob's conversation is started by her.
        long me = signIn(1, "Jeanne"), alice = user(2, "Alice"), bob = user(2, "Bob");
        server.sendMessage(alice, me, "Bonjour Jeanne");
        // The gap makes Bob's conversation strictly newer, so the expected order does not depend
        // on timing.
        Thread.sleep(1100); // message dates are sent to the second
        server.sendMessage(me, bob, "Bonjour Bob");
        HomeActivity home = home();

        drawerRow(home, R.string.drawer_menu_item_messages).performClick();
        ConversationsListFragment list = shown(home, ConversationsListFragment.class);
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.list);
        // Waits for both conversations in the adapter, then idles so the rows are laid out before
        // they are read.
        AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        idle();

        // The list request carried an authorization header from the saved session.
        assertNotNull(call("GET", "/conversations").authorization);
        // Count 1: Alice's message is unread, while the one Jeanne sent to Bob is not counted; the
        // drawer badge shows the same number.
        assertEquals(1, UserPrefs.getUnreadMessagesCount(app()));
        TextView badge = (TextView) drawerRow(home, R.string.drawer_menu_item_messages).findViewById(R.id.unread_badge);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Bob comes first because his conversation's last message is the newer one.
        assertEquals("Bob", rowName(rows, 0));
        assertEquals("Alice", rowName(rows, 1));

        // Child 1 is Alice's conversation; opening it brings the stored unread count back to 0.
        rows.getChildAt(1).performClick();
        ConversationChatFragment chat = shown(home, ConversationChatFragment.class);
        assertEquals(0, UserPrefs.getUnreadMessagesCount(app()));
        AppHost.waitFor(() -> "Alice".equals(chat.getTitle()));

        // Leaving for home before the list arrives
        List<Runnable> background = AppHost.holdBackgroundTasks();
        // With background tasks held, the list request cannot answer before the user goes back
        // home.
        drawerRow(home, R.string.drawer_menu_item_messages).performClick();
        shown(home, ConversationsListFragment.class);
        drawerRow(home, R.string.drawer_menu_item_home).performClick();
        shown(home, HomeFragment.class);
        while (!background.isEmpty()) background.remove(0).run();
        idle();
        shown(home, HomeFragment.class);
    }

    @Test
    public void chatShowsTheMessagesOnceThePageIsLoadedAndSendsAReply() throws Exception {
        long me = signIn(1, "Jeanne"), alice = user(2, "Alice");
        // The conversation id comes from the server's reply to sendMessage.
        long id = server.sendMessage(alice, me, "Bonjour Jeanne").get("id").getAsLong();
        HomeActivity home = home();

        ConversationChatFragment chat = open(home, ConversationChatFragment.newInstance(id));
        AppHost.waitFor(() -> "Alice".equals(chat.getTitle()));
        // The chat page is loaded first; messages are pushed only once pageLoaded reports 100 %
        // progress, and that push is a javascript URL adding MessageModel objects.
        assertTrue(lastUrl(chat).endsWith("tchat-integration.html"));
        String pushed = pageLoaded(chat);
        assertTrue(pushed, pushed.startsWith("javascript:window.Messages.add([new window.MessageModel("));
        assertTrue(pushed, pushed.contains("Bonjour Jeanne"));

        // Sending takes two steps: the bridge asks the page for its data through a javascript URL,
        // and the test plays the page's answer by calling getMessageFromWebview with JSON.
        chat.AndroidSendMessage();
        assertEquals("javascript:Android.getMessageFromWebview(window.getMessageData());", lastUrl(chat));
        chat.getMessageFromWebview("{\"text\":\"Merci Alice\"}");
        AppHost.waitFor(() -> "Message envoyé".equals(ShadowToast.getTextOfLatestToast()));

        // The POST names Alice as user2, the server keeps the reply as the conversation's second
        // message, and the chat pushes it into the page.
        assertTrue(call("POST", "/conversations").body.contains("\"user2\":" + alice));
        JsonArray messages = server.conversations(alice).get(0).getAsJsonObject().getAsJsonArray("messages");
        assertEquals("Merci Alice", messages.get(1).getAsJsonObject().get("text").getAsString());
        assertTrue(lastUrl(chat).contains("Merci Alice"));
    }

    @Test
    public void ratingsPageShowsReviewsNewestFirstAndMessagesTheChosenReviewer() throws Exception {
        signIn(1, "Jeanne", true); // premium: messaging is open to her
        long paul = user(2, "Paul"), anne = user(1, "Anne"), marc = user(1, "Marc");
        // Anne's 3 and Marc's 5 give the average 4.0 over 2 reviews that setData receives; the
        // sleep makes Marc's review the newer, so Parfait comes before Bien.
        server.addRating(anne, paul, 3, "Bien");
        Thread.sleep(1100);
        server.addRating(marc, paul, 5, "Parfait");
        HomeActivity home = home();
        ProfileFragment profile = open(home, ProfileFragment.newInstance(paul, (short) 2));
        AppHost.waitFor(() -> "Paul".equals(profile.getTitle()));

        profile.AndroidCallRating();
        RatingsFragment ratings = shown(home, RatingsFragment.class);
        String data = pageLoaded(ratings);
        assertTrue(data, data.startsWith("javascript:window.RatingView.setData(4.0, 2, [["));
        assertTrue(data, data.indexOf("Parfait") < data.indexOf("Bien"));

        // Messaging a reviewer also takes two steps: the bridge asks the page for the chosen
        // index, and setPosition("0") answers with the first review shown, Marc's, so the chat
        // opens with Marc.
        ratings.AndroidCallMessage();
        assertEquals("javascript:Android.setPosition(window.RatingView.getNumberElement());", lastUrl(ratings));
        ratings.setPosition("0");
        ConversationChatFragment chat = shown(home, ConversationChatFragment.class);
        AppHost.waitFor(() -> "Marc".equals(chat.getTitle()));
    }

    // On a phone-sized screen
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rateMenuSendsTheStarsAndComment() throws Exception {
        long me = signIn(1, "Jeanne"), claire = user(1, "Claire");
        HomeActivity home = home();
        ProfileFragment profile = open(home, ProfileFragment.newInstance(claire, (short) 1));
        AppHost.waitFor(() -> "Claire".equals(profile.getTitle()));

        // The rate menu item on the profile opens the review form; the form becomes visible only
        // after the GET /ratings call has returned.
        shadowOf(home).clickMenuItem(R.id.rate);
        SendReviewFragment review = shown(home, SendReviewFragment.class);
        View form = review.getView().findViewById(R.id.content);
        AppHost.waitFor(() -> call("GET", "/ratings") != null && form.getVisibility() == View.VISIBLE);
        LinearLayout stars = (LinearLayout) review.getView().findViewById(R.id.rating);
        // Child 5 is checked as the fifth star: on a 360dp screen its width must hold its whole
        // left drawable.
        TextView fifth = (TextView) stars.getChildAt(5);
        assertTrue("the fifth star shows whole", fifth.getWidth() >= fifth.getCompoundDrawables()[0].getBounds().width());
        // Clicking child 4 leads to a stored rating of 4, as checked on the server record below.
        stars.getChildAt(4).performClick();
        ((EditText) review.getView().findViewById(R.id.comment)).setText("Très sérieuse");
        shadowOf(home).clickMenuItem(R.id.submit);
        // The dialog is still showing right after submit, so the request runs in the background;
        // the toast marks its end.
        assertTrue("progress dialog shows while the request runs", ShadowDialog.getLatestDialog().isShowing());
        AppHost.waitFor(() -> "Avis envoyé".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject rating = server.ratings().get(0).getAsJsonObject();
        assertEquals(claire, rating.get("rated_user").getAsLong());
        assertEquals(me, rating.get("created_by").getAsLong());
        assertEquals(4, rating.get("rating").getAsInt());
        assertEquals("Très sérieuse", rating.get("comment").getAsString());
        // After sending, the form is popped and the profile is shown again.
        shown(home, ProfileFragment.class);
    }

    // Refused reviews: no star chosen; the author has already rated this user
    @Test
    public void reviewNeedsAStarAndOnlyOnePerAuthor() throws Exception {
        long me = signIn(1, "Jeanne"), claire = user(1, "Claire");
        HomeActivity home = home();
        SendReviewFragment review = open(home, SendReviewFragment.newInstance(claire));
        View form = review.getView().findViewById(R.id.content);
        AppHost.waitFor(() -> call("GET", "/ratings") != null && form.getVisibility() == View.VISIBLE);
        // Submitting with no star picked only shows a toast; the server stores nothing.
        shadowOf(home).clickMenuItem(R.id.submit);
        assertEquals("Choisissez une note.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.ratings().size());

        // Once this author has rated Claire, a new form hides its content and shows the empty text
        // instead.
        server.addRating(me, claire, 2, "Moyen");
        SendReviewFragment again = open(home, SendReviewFragment.newInstance(claire));
        TextView empty = (TextView) again.getView().findViewById(R.id.empty_text);
        AppHost.waitFor(empty::isShown);
        assertEquals(app().getString(R.string.send_review_empty_layout_text), empty.getText().toString());
        assertEquals(View.GONE, again.getView().findViewById(R.id.content).getVisibility());
    }
}
