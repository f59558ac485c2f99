/*
 * Brings the server-side premium status in line with the store subscription that the signed-in
 * user owns. syncPurchases reads the billing inventory, and if the first owned subscription
 * belongs to the active user, it sends a subscription update to the API and stores the returned
 * user and role. shouldSync limits automatic syncs to connected users whose last check is missing
 * or at least a day old. These calls block on billing and network I/O.
 */
package fr.evtania.android.ui;

import android.content.Context;

import fr.evtania.android.UserPrefs;
import fr.evtania.android.RoleUtils;
import fr.evtania.android.UpgradeFragment;
import fr.evtania.android.api.ApiClient;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.ApiService;
import fr.evtania.android.api.PremiumRequest;
import fr.evtania.android.api.User;
import fr.evtania.android.billing.BillingException;
import fr.evtania.android.billing.BillingHelper;
import fr.evtania.android.billing.Inventory;
import fr.evtania.android.billing.Purchase;

import java.util.Calendar;
import java.util.Date;

import retrofit.RetrofitError;

public class PurchaseManager {
    /**
     * Creates a new BillingHelper on every call, with debug logging turned off.
     */
    public static BillingHelper createBillingHelper(Context context) {
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        BillingHelper helper = new BillingHelper(context, base64EncodedPublicKey);
        helper.enableDebugLogging(false);
        return helper;
    }

    public static void syncIfNeeded(Context context, BillingHelper helper) {
        if (shouldSync(context)) {
            syncPurchases(context, helper);
        }
    }

    public static void syncPurchases(Context context, BillingHelper helper) {
                    long activeUserId = UserPrefs.getUserId(context);

                    try {
                        Inventory inv = helper.queryInventory(true, null);

                        Purchase subscription = null;
                        final String[] subscriptions = UpgradeFragment.SUBSCRIPTION_IDS;
                        // Ids are tried in array order and the first owned one is used, so if two
                        // subscriptions are owned, only the earlier id in SUBSCRIPTION_IDS is
                        // synced.
                        for (String subscriptionId : subscriptions) {
                            subscription = inv.getPurchase(subscriptionId);
                            if (subscription != null) {
                                break;
                            }
                        }

                        final boolean isOwned = subscription != null;

                        if (isOwned) {
                            boolean purchaseForCurrentUser = false;
                            try {
                                // The purchase counts only if the user id parsed from its payload
                                // equals the signed-in user's id. An unparsable payload is logged
                                // and treated as belonging to another user.
                                purchaseForCurrentUser = UpgradeFragment.parseUserId(subscription.getPayload()) == activeUserId;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            if (purchaseForCurrentUser) {
                                String planLabel = UpgradeFragment.getPlanLabel(subscription.getProductId());

                                ApiService api = ApiClient.createRestAdapter().create(ApiService.class);

                                ApiResult<User> result = new ApiResult<>();
                                try {
                                    // The API call runs synchronously on this thread. A
                                    // RetrofitError is caught and recorded in result rather than
                                    // ending the sync.
                                    User user = api.updateUser(ApiClient.getAuthorizationHeader(context), ApiClient.getRolePath(UserPrefs.getRole(context)),activeUserId, PremiumRequest.createSubscription(context, 5, 2, planLabel, false));
                                    result.setValue(user);
                                } catch (RetrofitError e) {
                                    e.printStackTrace();
                                    result.setError(e);
                                }

                                // Stored user data and role are replaced only on success.
                                if (result.isSuccess()) {
                                    UserPrefs.setUserData(context, ApiClient.createGson().toJson(result.getValue()));
                                    UserPrefs.setRole(context, result.getValue().getRole());
                                }
                            }
                        }

                        // The check date is saved even when no subscription was found or the
                        // server update failed, so the next automatic sync waits a day. Only a
                        // BillingException skips saving it.
                        RoleUtils.saveSubscriptionCheck(context, new Date());
                    } catch (BillingException e) {
                        e.printStackTrace();
                    }
    }

    public static boolean shouldSync(Context context) {
        boolean shouldSync = false;

        // Don't try to sync user data if not connected
        if (UserPrefs.isConnected(context)) {
            Date lastSync = RoleUtils.getLastSubscriptionDate(context);
            if (lastSync == null) {
                shouldSync = true;
            } else {
                Calendar calendar = Calendar.getInstance();
                // The cutoff is this time yesterday. A last sync exactly 24 hours ago or earlier
                // is not after the cutoff and triggers a sync; one from 23 hours ago does not.
                calendar.add(Calendar.DATE, -1);
                // Sync if last sync was made longer than one day ago
                if (!lastSync.after(calendar.getTime())) {
                    shouldSync = true;
                }
            }
        }

        return shouldSync;
    }
}
