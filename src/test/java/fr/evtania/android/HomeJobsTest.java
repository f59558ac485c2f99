/*
 * Robolectric tests that drive HomeActivity through its drawer rows and its terms and unsubscribe
 * links. A test signs a user in on the server first when the scenario needs a session, then builds
 * the activity. It clicks a view or calls a web-view bridge method directly, then checks one of
 * three things: the fragment left in the container, the URL its web view last loaded, or the
 * intent the activity started. The logout test follows the restart intent through SplashActivity
 * until it reaches SelectRoleActivity.
 */
package fr.evtania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import fr.evtania.android.init.SelectRoleActivity;
import fr.evtania.android.init.SplashActivity;
import fr.evtania.android.testing.AppHost;
import greendao.DaoSession;

/** Help and good-deals pages, terms, unsubscribe request by email, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a screen tall enough to show every drawer row
public class HomeJobsTest {
    /**
     * Application context, read again before each test, used for the UserPrefs, RoleUtils and
     * database checks.
     */
    Context app;

    @Before
    public void setUp() {
        // Installed before the context is read and before any sign-in or activity is built.
        AppHost.install();
        app = HomeSteps.app();
    }

    @Test
    public void helpRowOpensTipsWithTheirPagesAndGatesGoodDeals() {
        HomeSteps.signIn(1, "Jeanne");
        HomeActivity home = HomeSteps.home();

        // drawerRow matches the row by its label text, and only among rows laid out, which is why
        // the tall screen qualifier matters.
        HomeSteps.drawerRow(home, R.string.drawer_menu_item_help).performClick();
        TipsFragment tips = HomeSteps.shown(home, TipsFragment.class);
        assertEquals("file:///android_asset/webview/bons-plans.html", HomeSteps.lastUrl(tips));

        // The bridge method is called as the page would call it: good deals starts UpgradeActivity
        // for a result with request code 2 and leaves the tips page in the container, as the next
        // checks show.
        tips.AndroidCallGoodDeals();
        ShadowActivity.IntentForResult upgrade = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UpgradeActivity.class.getName(), upgrade.intent.getComponent().getClassName());
        assertEquals(2, upgrade.requestCode);
        HomeSteps.shown(home, TipsFragment.class);

        // The guide replaces the tips page with a StaticPageFragment whose toolbar title is the
        // custody-type string, not a title of its own.
        tips.AndroidCallGuide();
        StaticPageFragment page = HomeSteps.shown(home, StaticPageFragment.class);
        assertEquals("file:///android_asset/webview/guide.html", HomeSteps.lastUrl(page));
        assertEquals(home.getString(R.string.fragment_title_custody_type),
                ((TextView) home.findViewById(R.id.title_text)).getText().toString());

        // The guide was pushed on the back stack, so back pops to the tips page instead of
        // finishing the activity.
        home.onBackPressed(); // back to the tips page
        HomeSteps.shown(home, TipsFragment.class);
        assertFalse(home.isFinishing());
    }

    @Test
    public void termsLinkShowsTheTerms() {
        HomeActivity home = HomeSteps.home();

        // The terms link works without any sign-in.
        home.findViewById(R.id.cgu).performClick();

        TermsFragment terms = HomeSteps.shown(home, TermsFragment.class);
        assertEquals("file:///android_asset/webview/cgu.html", HomeSteps.lastUrl(terms));
    }

    @Test
    public void unsubscribeLinkMailsTheRequestOnlyWhenConnected() {
        HomeActivity home = HomeSteps.home();

        // With no session the click only shows a toast and starts nothing.
        home.findViewById(R.id.unsubscribe).performClick();
        assertEquals("Vous n'êtes pas connecté", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        HomeSteps.signIn(1, "Jeanne");
        HomeSteps.idle(); // the click is debounced until the next frame
        home.findViewById(R.id.unsubscribe).performClick();
        // The mail intent is wrapped in a chooser; the recipient is the contact address and the
        // body carries the signed-in user's email, which HomeSteps builds from the lowercased
        // first name.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@nestly.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("jeanne@example.com"));
    }

    @Test
    public void logoutRowClearsTheSessionAndRestartsAtRoleChoice() throws Exception {
        HomeSteps.signIn(1, "Jeanne");
        // Stores the current user in the database, and a purchase row follows, so logout has rows
        // to delete in the user and purchase tables; the count sum below must come to zero.
        RoleUtils.saveUser(app, RoleUtils.getCurrentUser(app));
        DaoSession dao = EvtaniaApplication.daoSessionFrom(app);
        dao.getPurchaseDao().insert(new greendao.Purchase(null, "{}", true, true, new Date()));
        HomeActivity home = HomeSteps.home();

        HomeSteps.drawerRow(home, R.string.drawer_menu_item_logout).performClick();

        assertFalse(UserPrefs.isConnected(app));
        assertEquals(0, UserPrefs.getRole(app));
        assertNull(UserPrefs.getToken(app));
        assertEquals(0, dao.getContactDao().count() + dao.getUserDao().count() + dao.getPurchaseDao().count());
        // peek leaves the intent queued so followStarted can still launch it afterwards.
        Intent restart = shadowOf(home).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Exact equality: the restart carries these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        Activity splash = AppHost.followStarted(home);
        // Three simulated seconds on the main looper let the splash's posted work run before
        // waiting for it to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppHost.waitFor(splash::isFinishing);
        assertTrue(AppHost.followStarted(splash) instanceof SelectRoleActivity);
    }
}
