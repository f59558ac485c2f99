package fr.evtania.android.billing;

import android.content.Context;

import org.json.JSONException;

import java.util.List;

/**
 * Test-side helper for the paid path behind the purchase check: the inventory it reads holds the
 * purchase a test recorded in the store stand-in, as if the store had signed it. Everything else
 * (setup, launch, consume) is the app's own BillingHelper against the store stand-in.
 */
public class RecordedPurchaseHelper extends BillingHelper {
    final String json;

    public RecordedPurchaseHelper(Context context, String json) {
        super(context, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        this.json = json;
    }

    @Override
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws BillingException {
        Inventory inventory = super.queryInventory(querySkuDetails, moreSkus);
        try {
            inventory.addPurchase(new Purchase("inapp", json, ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return inventory;
    }
}
