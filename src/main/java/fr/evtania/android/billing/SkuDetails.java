package fr.evtania.android.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    String itemType;
    String json;
    String productId;
    String type;
    String price;
    String title;
    String description;

    /**
     * The item type is stored as given and is not parsed. Every other field comes from the
     * JSON, and malformed JSON throws.
     */
    public SkuDetails(String itemType, String details) throws JSONException {
        this.itemType = itemType;
        this.json = details;
        JSONObject o = new JSONObject(this.json);

        // optString gives an empty string rather than null when a key is missing.
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String toString() {
        return "SkuDetails:" + json;
    }
}
