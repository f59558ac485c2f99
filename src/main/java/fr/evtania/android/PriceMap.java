/*
 * Fixed lookup from subscription SKU to a pair of integers, filled in the constructor and read by
 * UpgradePurchaseListener when a purchase succeeds.
 */
package fr.evtania.android;

import android.util.Pair;

import java.util.HashMap;

final class PriceMap extends HashMap<String, Pair<Integer, Integer>> {
   PriceMap() {
      put("woobaby.subscription.1month", new Pair<>(2, 1));
      put("woobaby.subscription.year", new Pair<>(1, 1));
      put("woobaby.subscription.1month", new Pair<>(2, 1));
      put("woobaby.subscription.year", new Pair<>(1, 1));
   }
}
