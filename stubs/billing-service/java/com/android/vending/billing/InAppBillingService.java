/*
 * Stand-in for the store app's in-app billing service (bound by the action
 * "com.android.vending.billing.InAppBillingService.BIND" in package "com.android.vending"), a host
 * that is not here. A plain local Binder that a test host hands to bindService. It answers as the
 * store does for a user who has paid nothing: nothing is owned; SKU details give a price for each
 * SKU asked; a buy intent leads to the store's buy screen, which is not here, so no purchase
 * completes (the flow ends with RESULT_CANCELED). Only a test's own call to recordPurchase makes an
 * item owned; it cannot sign the purchase, so the app's signature check still applies.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService extends IInAppBillingService.Stub {

    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_NOT_OWNED = 8;
    static final String DEFAULT_PRICE = "1,99 €";

    /** The store's prices for this app's products; other SKUs get DEFAULT_PRICE. */
    static final Map<String, String> PRICES = new HashMap<>();
    /** Owned purchases: purchase token to purchase JSON. */
    static final Map<String, String> OWNED = new LinkedHashMap<>();
    /** Owned purchases: purchase token to SKU. */
    static final Map<String, String> OWNED_SKUS = new LinkedHashMap<>();
    static int count = 0;

    static {
        PRICES.put("woobaby.subscription.1month", "4,99 €");
        PRICES.put("woobaby.subscription.year", "39,99 €");
    }

    final Context context;

    public InAppBillingService(Context context) {
        this.context = context;
    }

    /**
     * Test-only: records sku as an owned, unsigned in-app purchase with the developer payload, and
     * returns its purchase JSON. A purchase already owned for the sku is replaced.
     */
    public static synchronized String recordPurchase(String sku, String developerPayload) {
        removeSku(sku);
        count++;
        String token = "stand-in-token." + count;
        String json;
        try {
            json = new JSONObject().put("orderId", "stand-in-order." + count).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        OWNED.put(token, json);
        OWNED_SKUS.put(token, sku);
        return json;
    }

    public static synchronized boolean isOwned(String sku) {
        return OWNED_SKUS.containsValue(sku);
    }

    /** Clears every owned purchase: the user has paid nothing. */
    public static synchronized void reset() {
        OWNED.clear();
        OWNED_SKUS.clear();
    }

    static String getPrice(String sku) {
        return PRICES.containsKey(sku) ? PRICES.get(sku) : DEFAULT_PRICE;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                details.add(new JSONObject().put("productId", sku).put("type", type).put("price", getPrice(sku))
                        .put("title", sku).put("description", sku).toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    /**
     * The intent opens the store's buy screen, which is not here: the purchase does not complete.
     */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent buy = new Intent("com.android.vending.billing.PURCHASE");
        buy.setPackage("com.android.vending");
        buy.putExtra("sku", sku);
        buy.putExtra("developerPayload", developerPayload);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        if ("inapp".equals(type)) {
            synchronized (InAppBillingService.class) {
                skus.addAll(OWNED_SKUS.values());
                data.addAll(OWNED.values());
            }
            for (int i = 0; i < data.size(); i++) {
                signatures.add("");
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (InAppBillingService.class) {
            if (OWNED.remove(purchaseToken) == null) {
                return RESULT_ITEM_NOT_OWNED;
            }
            OWNED_SKUS.remove(purchaseToken);
            return RESULT_OK;
        }
    }

    static void removeSku(String sku) {
        for (Map.Entry<String, String> entry : new ArrayList<>(OWNED_SKUS.entrySet())) {
            if (entry.getValue().equals(sku)) {
                OWNED.remove(entry.getKey());
                OWNED_SKUS.remove(entry.getKey());
            }
        }
    }
}
