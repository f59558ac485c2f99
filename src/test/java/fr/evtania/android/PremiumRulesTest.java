/*
 * Checks, under Robolectric with the fake host installed, the rules that buying premium relies on.
 * They are the payload format tying a purchase to a user id, the SKUs each role may buy and their
 * labels, when the daily purchase sync is due, and that unverified purchases are refused. The last
 * test drives BillingHelper directly: setup, an inventory query, then a purchase flow completed by
 * a hand-built activity result.
 */
package fr.evtania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.evtania.android.billing.BillingHelper;
import fr.evtania.android.billing.BillingResult;
import fr.evtania.android.billing.Inventory;
import fr.evtania.android.testing.AppHost;
import fr.evtania.android.ui.PurchaseManager;

/** The rules buying premium and the purchase sync rest on: payload, plans and SKUs, the daily sync, the purchase check. */
@RunWith(RobolectricTestRunner.class)
public class PremiumRulesTest {
    static final String MONTH = "woobaby.subscription.1month";
    static final String YEAR = "woobaby.subscription.year";
    Application app;

    @Before
    public void setUp() {
        AppHost.install();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void purchasePayloadNamesItsUser() {
        // formatUserId and parseUserId round-trip an id, so 42 comes back as 42. A payload with a
        // non-digit after the prefix throws NumberFormatException instead of yielding some default
        // id.
        assertEquals(42L, UpgradeFragment.parseUserId(UpgradeFragment.formatUserId(42)));
        try {
            UpgradeFragment.parseUserId("userId 4x");
            fail("a payload of another form names no user");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void bothRolesBuyTheTwoPlans() {
        // Roles 1 and 2 both map plan 1 to the monthly SKU and plan 2 to the yearly one.
        for (short role = 1; role <= 2; role++) {
            assertEquals(MONTH, UpgradeFragment.buildSkuMap(role).get((short) 1));
            assertEquals(YEAR, UpgradeFragment.buildSkuMap(role).get((short) 2));
        }
        // Role 3 gets an empty map, while role 0 is rejected with IllegalArgumentException.
        assertTrue(UpgradeFragment.buildSkuMap((short) 3).isEmpty());
        try {
            UpgradeFragment.buildSkuMap((short) 0);
            fail("no plans without a role");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("Mensuel", UpgradeFragment.getPlanLabel(MONTH));
        assertEquals("Annuel", UpgradeFragment.getPlanLabel(YEAR));
        // A SKU outside the two plans has no label and yields null.
        assertNull(UpgradeFragment.getPlanLabel("other"));
    }

    @Test
    public void syncIsDueOncePerDayForConnectedUser() {
        // Not connected means never due. Once connected with no saved check, a sync is due.
        assertFalse(PurchaseManager.shouldSync(app));
        UserPrefs.setConnected(app, true);
        assertTrue(PurchaseManager.shouldSync(app));
        // A check saved just now makes the sync not due. One saved 25 hours ago (25 * 3600 * 1000
        // = 90,000,000 ms back), more than a day, makes it due again.
        RoleUtils.saveSubscriptionCheck(app, new Date());
        assertFalse(PurchaseManager.shouldSync(app));
        RoleUtils.saveSubscriptionCheck(app, new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
        assertTrue(PurchaseManager.shouldSync(app));
    }

    @Test
    public void purchaseWithEmptyOrBadSignatureIsNotOwned() throws Exception {
        String json = InAppBillingService.recordPurchase(MONTH, "userId 1");
        // A helper built the way the app builds it; setup must report success before the inventory
        // can be queried.
        BillingHelper billing = PurchaseManager.createBillingHelper(app);
        boolean[] ready = {false};
        billing.startSetup(result -> ready[0] = result.isSuccess());
        AppHost.waitFor(() -> ready[0]);

        // The store lists the purchase with an empty signature.
        Inventory inventory = billing.queryInventory(true, Arrays.asList(MONTH));
        // The SKU's details are still listed while getPurchase returns null, so the unsigned
        // purchase drops out of ownership but not out of the catalogue.
        assertTrue(inventory.hasSkuDetails(MONTH));
        assertNull(inventory.getPurchase(MONTH));

        // A buy answer carrying a signature the placeholder key cannot accept.
        BillingResult[] answer = {null};
        // A bare Activity hosts the flow under request code 2, and the listener must receive a
        // null purchase.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        billing.launchPurchaseFlow(activity, MONTH, 2, (result, purchase) -> {
            answer[0] = result;
            assertNull(purchase);
        }, "userId 1");
        // The result carries response 0, the recorded JSON and a signature string.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
        // handleActivityResult claims the matching request code and reports
        // IABHELPER_VERIFICATION_FAILED to the listener.
        assertTrue(billing.handleActivityResult(2, Activity.RESULT_OK, data));
        assertEquals(BillingHelper.IABHELPER_VERIFICATION_FAILED, answer[0].getResponse());
    }
}
