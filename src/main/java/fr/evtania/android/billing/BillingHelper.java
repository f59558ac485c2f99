/*
 * Keeps one connection to the billing service. startSetup binds to the service, and once the
 * service reports v3 support it is stored in the service field, which every operation reads
 * through checkService. That field is null again after dispose or a disconnect. A purchase starts
 * with launchPurchaseFlow; the host activity must then pass its result to handleActivityResult,
 * which matches it against the saved request code and listener. Inventory queries and consumption
 * block on a worker thread, and their async forms build a Handler on the calling thread.
 */
package fr.evtania.android.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the store's in-app billing service (API version 3). It binds to the service, reads the
 * owned purchases and the SKU details, launches a purchase flow and consumes purchases. Each
 * purchase is checked against the public key given at construction; one that fails is not owned.
 */
public class BillingHelper {

    static final String TAG = "BillingHelper";

    /**
     * Codes 0 and 3 come from the billing service; the negative codes are set by this class when
     * an error has no service code.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    static final String ITEM_TYPE_INAPP = "inapp";
    static final int API_VERSION = 3;

    /**
     * asyncOperation only names the running operation in debug log lines.
     */
    boolean debugLog = false;
    /**
     * Set by dispose; a service connection or an inventory result that arrives afterwards is
     * dropped.
     */
    boolean disposed = false;
    String asyncOperation = "";

    Context context;
    /**
     * Non-null only between a passed v3 support check and dispose or a disconnect; read through
     * checkService.
     */
    IInAppBillingService service;
    ServiceConnection serviceConnection;
    /**
     * The base64 public key that verifyPurchase decodes on each check.
     */
    String signatureBase64;

    /**
     * Saved by launchPurchaseFlow so that handleActivityResult can recognise its own result; the
     * listener is cleared once that result is handled.
     */
    int requestCode;
    PurchaseResultListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        // Keeping the application context means the helper never holds the caller's activity, and
        // it binds and unbinds on a context that outlives screens.
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * Binds to the billing service. The listener gets a failure, never an exception, when no
     * service resolves, the bind fails or billing v3 is not supported.
     */
    public void startSetup(ResultListener listener) {
        // setPackage limits resolution to the store's package, so only that package's billing
        // service can be bound.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // A device with no matching service gets the unavailable result right away instead of a
        // failed bind.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        ServiceConnection connection = new SetupConnection(listener);
        // bindService is tried only when a service resolved. The connection is kept only when
        // binding started, so dispose unbinds only what was bound. Success reaches the listener
        // later, through SetupConnection.onServiceConnected.
        if (services != null && !services.isEmpty() && context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = connection;
        } else {
            listener.onResult(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        logDebug("Disposing.");
        // disposed is set before unbinding, so a connection callback arriving now is ignored.
        disposed = true;
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        serviceConnection = null;
        // Once service is cleared, every later operation fails in checkService with code 3.
        service = null;
        // A pending purchase result is then not delivered, because handleActivityResult returns
        // false when it has no listener.
        purchaseListener = null;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseResultListener listener, String developerPayload) {
        startAsyncOperation("launchPurchaseFlow");
        BillingResult result;
        try {
            // checkService throws BillingException when the helper is not set up, so that case
            // ends in the same catch as a refused buy intent.
            Bundle buyIntentBundle = checkService("launchPurchaseFlow").getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, developerPayload);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // A non-zero response ends the flow with the service's own code in the result.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new BillingException(response, "Unable to buy item " + sku);
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The request code and listener are stored before the flow starts, because the outcome
            // returns later through handleActivityResult.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
            // On success the listener is not called here and the async operation stays open;
            // handleActivityResult closes it and notifies.
            return;
        } catch (BillingException e) {
            result = e.getResult();
        } catch (IntentSender.SendIntentException e) {
            result = new BillingResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
        }
        // Only failures reach this point, so the listener is called once, synchronously, with a
        // null purchase.
        endAsyncOperation();
        listener.onPurchaseResult(result, null);
    }

    /**
     * Finishes the purchase flow that launchPurchaseFlow started. Returns false when the request
     * code is not the flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for another request code, or one arriving after dispose or after the result was
        // already handled, is left to the caller.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        endAsyncOperation();
        PurchaseResultListener listener = purchaseListener;
        // The listener is cleared before any check, so a repeated result with the same code
        // returns false instead of notifying twice.
        purchaseListener = null;

        BillingResult result;
        Purchase purchase = null;
        // The checks run in order: activity result code, then data, then the service's
        // RESPONSE_CODE, then the signature. The first problem found names the failure. A missing
        // RESPONSE_CODE reads as 0 and passes as success.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new BillingResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new BillingResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        } else if (data == null) {
            result = new BillingResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result.");
        } else if (data.getIntExtra("RESPONSE_CODE", 0) != BILLING_RESPONSE_RESULT_OK) {
            result = new BillingResult(data.getIntExtra("RESPONSE_CODE", 0), "Problem purchasing item.");
        } else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // verifyPurchase rejects missing data or a missing signature, so an unsigned result
            // fails here before any JSON parsing.
            if (!verifyPurchase(purchaseData, signature)) {
                result = new BillingResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    // The JSON is parsed only after its signature has passed.
                    purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
                    result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new BillingResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        logDebug("Purchase result: " + result);
        listener.onPurchaseResult(result, purchase);
        return true;
    }

    /**
     * Reads the owned purchases that pass the signature check and, if asked, the SKU details of the
     * owned SKUs and of moreSkus. Blocks, so it runs off the main thread.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws BillingException {
        // checkService runs outside the try, so its BillingException reaches the caller unchanged.
        IInAppBillingService s = checkService("queryInventory");
        Inventory inventory = new Inventory();
        try {
            // Owned items are read first because the SKU details query includes every owned SKU.
            int response = queryPurchases(s, inventory);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new BillingException(response, "Error refreshing inventory (querying owned items).");
            }
            if (querySkuDetails) {
                response = querySkuDetails(s, inventory, moreSkus);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    throw new BillingException(response, "Error refreshing inventory (querying prices of items).");
                }
            }
        } catch (RemoteException e) {
            throw new BillingException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            throw new BillingException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        return inventory;
    }

    public void queryInventory(InventoryListener listener) {
        // Asks for SKU details of owned items only, with no extra SKUs.
        queryInventoryWithSkus(true, null, listener);
    }

    /**
     * Runs queryInventory on a new thread and posts its outcome to the calling thread.
     */
    public void queryInventoryWithSkus(boolean querySkuDetails, List<String> moreSkus, InventoryListener listener) {
        startAsyncOperation("refresh inventory");
        // new Handler() binds to the calling thread's Looper, so the listener runs on that thread.
        // Calling from a thread without a Looper throws.
        new Thread(new InventoryTask(querySkuDetails, moreSkus, listener, new Handler())).start();
    }

    public void consume(Purchase purchase) throws BillingException {
        IInAppBillingService s = checkService("consume");
        // Only in-app items can be consumed. The type and token checks fail before any service
        // call is made.
        if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
            throw new BillingException(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + purchase.getItemType() + "' can't be consumed.");
        }
        // isEmpty treats a null token like an empty one. Purchase stores an empty string when the
        // JSON has neither token nor purchaseToken.
        if (TextUtils.isEmpty(purchase.token)) {
            throw new BillingException(IABHELPER_MISSING_TOKEN, "Purchase is missing token for sku " + purchase.getSku());
        }
        try {
            int response = s.consumePurchase(API_VERSION, context.getPackageName(), purchase.token);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new BillingException(response, "Error consuming sku " + purchase.getSku());
            }
            logDebug("Successfully consumed sku " + purchase.getSku());
        } catch (RemoteException e) {
            throw new BillingException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku());
        }
    }

    /**
     * Consumes on a new thread; the listener is called on the calling thread.
     */
    public void consume(Purchase purchase, PurchaseConsumeListener listener) {
        // The purchase is wrapped in a one-item list, which SingleConsumeNotifier reads at index
        // 0.
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        startAsyncOperation("consume");
        new Thread(new ConsumeTask(this, purchases, listener, new Handler(), null)).start();
    }

    void startAsyncOperation(String operation) {
        asyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    void endAsyncOperation() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = "";
    }

    IInAppBillingService checkService(String operation) throws BillingException {
        // The field is read once, so a disconnect that clears service on another thread cannot
        // make the returned value null between the check and its use.
        IInAppBillingService s = service;
        if (s == null) {
            throw new BillingException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up or disposed; can't perform " + operation + ".");
        }
        return s;
    }

    int queryPurchases(IInAppBillingService s, Inventory inventory) throws RemoteException, JSONException {
        String continuationToken = null;
        // Pages through owned items: each reply may carry a continuation token, and the loop asks
        // again with it until the token comes back null or empty.
        do {
            Bundle owned = s.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
            int response = owned.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // A failed page returns at once. Purchases from earlier pages stay in the
                // inventory, but queryInventory then throws and discards it.
                return response;
            }
            ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Both lists are needed, because each data entry is paired with its signature by
            // index.
            if (dataList == null || signatureList == null) {
                return IABHELPER_BAD_RESPONSE;
            }
            for (int i = 0; i < dataList.size(); i++) {
                // A purchase that fails verification is logged and skipped, so the caller sees it
                // as not owned.
                if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
                    // Purchase's constructor can throw JSONException, which passes up to
                    // queryInventory.
                    inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, dataList.get(i), signatureList.get(i)));
                } else {
                    Log.w(TAG, "Purchase signature verification failed, not owned: " + dataList.get(i));
                }
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    int querySkuDetails(IInAppBillingService s, Inventory inventory, List<String> moreSkus) throws RemoteException, JSONException {
        // Merges the owned SKUs with moreSkus and drops duplicates; for example, owned [a] and
        // moreSkus [a, b] give the query [a, b].
        ArrayList<String> skus = new ArrayList<>(inventory.getOwnedSkus(ITEM_TYPE_INAPP));
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skus.contains(sku)) {
                    skus.add(sku);
                }
            }
        }
        // With nothing to ask for, no service call is made and the inventory holds no SKU details.
        if (skus.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle details = s.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
        int response = details.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        ArrayList<String> detailsList = details.getStringArrayList("DETAILS_LIST");
        if (detailsList == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        for (String json : detailsList) {
            inventory.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * SHA1withRSA over the purchase JSON, with the base64 X.509 key. A key or signature that does
     * not decode fails the check.
     */
    boolean verifyPurchase(String signedData, String signature) {
        // Any missing input fails the check instead of throwing.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signatureBase64) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded and parsed on every call. A malformed key string raises
            // IllegalArgumentException from Base64 or InvalidKeySpecException, and both are caught
            // below.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the exact JSON bytes, so the data is checked as received,
            // encoded as UTF-8.
            verifier.update(signedData.getBytes(Charset.forName("UTF-8")));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.w(TAG, "Purchase verification failed: " + e);
            return false;
        }
    }

    void logDebug(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }

    class SetupConnection implements ServiceConnection {

        final ResultListener listener;

        SetupConnection(ResultListener listener) {
            this.listener = listener;
        }

        public void onServiceDisconnected(ComponentName name) {
            // Later operations then fail in checkService. If the system reconnects,
            // onServiceConnected runs again, repeats the support check and calls the setup
            // listener again.
            service = null;
        }

        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A connection that completes after dispose neither stores the service nor calls the
            // listener.
            if (disposed) {
                return;
            }
            IInAppBillingService s = IInAppBillingService.Stub.asInterface(binder);
            BillingResult result;
            if (s == null) {
                result = new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
            } else {
                try {
                    int response = s.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    // The service is kept only when it supports API v3 for in-app items; any other
                    // answer leaves setup failed.
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        service = s;
                        result = new BillingResult(response, "Setup successful.");
                    } else {
                        result = new BillingResult(response, "Error checking for billing v3 support.");
                    }
                } catch (RemoteException e) {
                    result = new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while setting up in-app billing.");
                }
            }
            logDebug("Setup finished: " + result);
            listener.onResult(result);
        }
    }

    class InventoryTask implements Runnable {

        final boolean querySkuDetails;
        final List<String> moreSkus;
        final InventoryListener listener;
        final Handler handler;

        InventoryTask(boolean querySkuDetails, List<String> moreSkus, InventoryListener listener, Handler handler) {
            this.querySkuDetails = querySkuDetails;
            this.moreSkus = moreSkus;
            this.listener = listener;
            this.handler = handler;
        }

        public void run() {
            // Runs on the worker thread. The result starts as success and is replaced by the
            // exception's result on failure, in which case inventory stays null.
            BillingResult result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            Inventory inventory = null;
            try {
                inventory = queryInventory(querySkuDetails, moreSkus);
            } catch (BillingException e) {
                result = e.getResult();
            }
            // Runs on the worker thread, before the listener sees the result.
            endAsyncOperation();
            // After dispose the result is dropped and the listener is never called.
            if (!disposed) {
                handler.post(new InventoryNotifier(listener, result, inventory));
            }
        }
    }

    /**
     * Holds only the listener, result and inventory, which it carries to the handler's thread.
     */
    static class InventoryNotifier implements Runnable {

        final InventoryListener listener;
        final BillingResult result;
        final Inventory inventory;

        InventoryNotifier(InventoryListener listener, BillingResult result, Inventory inventory) {
            this.listener = listener;
            this.result = result;
            this.inventory = inventory;
        }

        public void run() {
            listener.onInventoryLoaded(result, inventory);
        }
    }
}
