/*
 * Drives the premium flows end to end against the fake API server that setUp installs for each
 * test: opening the upgrade page with the store's prices, a cancelled and a paid purchase, the
 * purchase sync the splash screen runs, and the account page's link to the store. Each test signs
 * a user in through HomeSteps. It then checks the server's recorded calls, RoleUtils.isPremium,
 * the local purchase table, the latest toast and the intents the activity started.
 */
package fr.evtania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.android.vending.billing.InAppBillingService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import fr.evtania.android.account.AccountFragment;
import fr.evtania.android.billing.BillingResult;
import fr.evtania.android.billing.Purchase;
import fr.evtania.android.billing.RecordedPurchaseHelper;
import fr.evtania.android.init.SplashActivity;
import fr.evtania.android.testing.AppHost;
import fr.evtania.server.ApiServer;

/** Buy premium, purchase sync at start, manage the subscription in the store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a screen tall enough to show every drawer row
public class PremiumJobsTest {
    /**
     * The monthly plan's SKU, used both to record the store purchase and to check whether the
     * store still owns it.
     */
    static final String MONTH = "woobaby.subscription.1month";
    Context app;
    ApiServer server;

    @Before
    public void setUp() {
        // The server returned here is the one whose call log premiumSent reads and whose users the
        // assertions inspect.
        server = AppHost.install();
        app = HomeSteps.app();
    }

    /**
     * True when any recorded PUT body contains the exact text "premium":true as a substring, with
     * no spaces around the colon.
     */
    boolean premiumSent() {
        for (ApiServer.Call call : server.calls()) {
            if (call.method.equals("PUT") && call.body.contains("\"premium\":true")) {
                return true;
            }
        }
        return false;
    }

    /** Opens the upgrade page from the drawer and lets the page and the store's prices load. */
    UpgradeFragment openUpgrade(HomeActivity home) throws Exception {
        HomeSteps.drawerRow(home, R.string.drawer_menu_item_upgrade).performClick();
        UpgradeFragment upgrade = HomeSteps.shown(home, UpgradeFragment.class);
        WebView page = upgrade.webView;
        // Reporting 100% progress marks the page as loaded. The wait then polls until the fragment
        // has pushed a javascript: call. String.valueOf turns a null URL from before any load into
        // "null" rather than throwing.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        AppHost.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:"));
        return upgrade;
    }

    @Test
    public void upgradeRowShowsStorePricesAndUnpaidAnswerLeavesUserNotPremium() throws Exception {
        HomeSteps.signIn(1, "Jeanne");
        HomeActivity home = HomeSteps.home();

        UpgradeFragment upgrade = openUpgrade(home);
        assertEquals("javascript:window.updatePrice('4,99 €', '39,99 €');", shadowOf(upgrade.webView).getLastLoadedUrl());

        // Starting the monthly buy hands the store's intent sender to the activity under request
        // code 2. Idling the main looper runs the posted launch.
        upgrade.AndroidCallPaymentMonth();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(home).getLastIntentSenderRequest().requestCode);

        // Feeds back a cancelled result with no data for that request code. The two-second idle
        // lets delayed work run before the checks that nothing changed.
        home.onActivityResult(2, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // A cancelled answer must leave the user not premium, send no premium PUT, store no
        // purchase row, keep the upgrade page shown and raise no completion toast.
        assertFalse(RoleUtils.isPremium(app));
        assertFalse(premiumSent());
        assertEquals(0, EvtaniaApplication.daoSessionFrom(app).getPurchaseDao().count());
        HomeSteps.shown(home, UpgradeFragment.class);
        assertNotEquals(app.getString(R.string.purchase_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPurchaseMakesUserPremiumOnServerAndIsConsumed() throws Exception {
        long id = HomeSteps.signIn(1, "Jeanne");
        HomeActivity home = HomeSteps.home();
        UpgradeFragment upgrade = openUpgrade(home);

        // Behind the purchase check: the store's inventory holds the purchase this test records.
        String json = InAppBillingService.recordPurchase(MONTH, UpgradeFragment.formatUserId(id));
        RecordedPurchaseHelper store = new RecordedPurchaseHelper(app, json);
        // A one-element array lets the setup callback's lambda set the flag that waitFor polls.
        boolean[] ready = {false};
        store.startSetup(result -> ready[0] = result.isSuccess());
        AppHost.waitFor(() -> ready[0]);
        // The fragment's own helper is disposed and replaced, so the buy below goes through the
        // helper whose store holds the recorded purchase.
        upgrade.billingHelper.dispose();
        upgrade.billingHelper = store;

        upgrade.AndroidCallPaymentMonth();
        // The listener is called directly with response 0 and the recorded JSON, as a successful
        // store answer would be delivered. The completion toast is then awaited as the end of the
        // flow.
        upgrade.purchaseListener.onPurchaseResult(new BillingResult(0, "Success"), new Purchase("inapp", json, ""));
        AppHost.waitFor(() -> app.getString(R.string.purchase_complete).equals(ShadowToast.getTextOfLatestToast()));

        // After success the server user is premium and the app's role is premium. The store no
        // longer owns the SKU because it was consumed, the stored purchase is flagged consumed on
        // both the backend and Google Play, and the account page is shown.
        assertTrue(premiumSent());
        assertTrue(server.user(id).get("premium").getAsBoolean());
        assertTrue(RoleUtils.isPremium(app));
        assertFalse(InAppBillingService.isOwned(MONTH));
        greendao.Purchase record = EvtaniaApplication.daoSessionFrom(app).getPurchaseDao().loadAll().get(0);
        assertTrue(record.isConsumedBackend() && record.isConsumedGplay());
        HomeSteps.shown(home, AccountFragment.class);
    }

    @Test
    public void splashSyncsPurchasesOfConnectedUserAndRoutesOn() throws Exception {
        long id = HomeSteps.signIn(1, "Jeanne");
        // Unsigned, so the store's real answer owns nothing.
        InAppBillingService.recordPurchase(MONTH, UpgradeFragment.formatUserId(id));

        // The splash screen runs the sync for the signed-in user. Three seconds of idling plus the
        // wait give it time to finish and hand over.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppHost.waitFor(splash::isFinishing);

        // With nothing owned, no premium PUT is sent and the user stays not premium. The sync
        // still records its check time, and the splash moves on to HomeActivity.
        assertFalse(premiumSent());
        assertFalse(RoleUtils.isPremium(app));
        assertTrue(UserPrefs.getLastSubscriptionCheck(app) > 0);
        assertTrue(AppHost.followStarted(splash) instanceof HomeActivity);
    }

    @Test
    public void accountPageUnsubscribeOpensTheStore() {
        HomeSteps.signIn(1, "Jeanne");
        HomeActivity home = HomeSteps.home();
        HomeSteps.drawerRow(home, R.string.drawer_menu_item_account).performClick();
        AccountFragment account = HomeSteps.shown(home, AccountFragment.class);

        // Unsubscribing opens the store's details page for the app's own package through an
        // ACTION_VIEW market: URI.
        account.AndroidUnsubscribe();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
    }
}
