package fr.evtania.android.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it: its item type and the original purchase JSON,
 * whose signature BillingHelper has checked.
 */
public class Purchase {

    String itemType;
    String sku;
    String developerPayload;
    String token;
    String json;

    /**
     * Malformed JSON throws.
     */
    public Purchase(String itemType, String json, String signature) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        JSONObject o = new JSONObject(this.json);

        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
        token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getProductId() {
        return sku;
    }

    public String getPayload() {
        return developerPayload;
    }

    public String getJsonData() {
        return json;
    }
}
