/*
 * Holds the SKU details and purchases known to the billing code, each in a map keyed by SKU
 * string. Callers look either one up by SKU, or list the SKUs owned for one item type.
 */
package fr.evtania.android.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Keyed by SKU, so a second purchase for the same SKU replaces the first.
     */
    Map<String, Purchase> purchaseMap = new HashMap<>();

    Inventory() {
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(SkuDetails skuDetails) {
        // Details are keyed by their JSON productId field.
        skuDetailsMap.put(skuDetails.getProductId(), skuDetails);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public boolean hasSkuDetails(String sku) {
        return skuDetailsMap.containsKey(sku);
    }

    /**
     * Scans every stored purchase and keeps the SKUs whose item type exactly equals itemType.
     * Returns an empty list when none match, in HashMap iteration order.
     */
    List<String> getOwnedSkus(String itemType) {

        List<String> ownedSkus = new ArrayList<>();

        for(Purchase p : purchaseMap.values()) {
            if( p.getItemType().equals(itemType) ) {
                ownedSkus.add(p.getSku());
            }
        }

        return ownedSkus;
    }
}
