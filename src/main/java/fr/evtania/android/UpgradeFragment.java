/*
 * Runs the premium upgrade screen: a web page shows the plans, and JavaScript bridge calls start
 * the store purchase for the monthly or yearly SKU picked from the user's role. onStart creates
 * the billing helper and starts setup, and SetupListener with InventoryQueryListener loads prices
 * into the page. A successful purchase then goes through UpgradePurchaseListener, a backend sync,
 * a consume call and finally onPurchaseComplete. The helper listeners share state through this
 * fragment's package-private fields.
 */
package fr.evtania.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.app.FragmentManager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import fr.evtania.android.account.AccountFragment;
import fr.evtania.android.billing.BillingHelper;
import fr.evtania.android.billing.InventoryListener;
import fr.evtania.android.billing.PurchaseConsumeListener;
import fr.evtania.android.billing.PurchaseResultListener;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.BaseActivity;
import fr.evtania.android.ui.PurchaseManager;
import fr.evtania.android.ui.StateLayout;
import fr.evtania.android.ui.StateLayoutBuilder;
import greendao.Purchase;

import java.util.HashMap;

public class UpgradeFragment extends BaseWebviewFragment implements TitledFragment {

   public static final String TAG = UpgradeFragment.class.getSimpleName();

   /**
    * True while the price query runs; ViewStateSupplier shows progress while it is set.
    */
   boolean priceLoading = false;
   /**
    * SKU to formatted price; null until a full set has loaded.
    */
   HashMap<String, String> prices;
   BillingHelper billingHelper;
   StateLayout stateManager;
   PurchaseResultListener purchaseListener = new UpgradePurchaseListener(this);
   InventoryListener inventoryListener = new ConsumeInventoryListener(this);
   PurchaseConsumeListener consumeListener = new ConsumeListener(this);
   /**
    * SKU of the purchase being completed; set by UpgradePurchaseListener, read by
    * ConsumeInventoryListener to pick the purchase to consume, and cleared in onPurchaseComplete.
    */
   String currentSku;
   com.afollestad.materialdialogs.MaterialDialog progressDialog;
   /**
    * Local database row for the purchase in progress, updated as the backend and store consume
    * steps finish.
    */
   Purchase purchaseRecord;

   public static final HashMap<String, Pair<Integer, Integer>> PRICE_MAP = new PriceMap();

   public static final String[] SUBSCRIPTION_IDS = new String[]{
                                                               "woobaby.subscription.1month",
                                                               "woobaby.subscription.year",
                                                               "woobaby.subscription.1month",
                                                               "woobaby.subscription.year"};
   /**
    * Builds the payload sent with a purchase; parseUserId reverses it, so 42 becomes "userId 42"
    * and parses back to 42.
    */
   public static String formatUserId(long userId) {
      return "userId " + userId;
   }

   /**
    * Maps key 1, used by purchaseMonth, and key 2, used by purchaseYear, to a SKU. Role 0 throws,
    * and a role other than 1 or 2 gives an empty map, whose lookups return null.
    */
   public static HashMap<Short, String> buildSkuMap(short role) {
      if(role == 0) {
         throw new IllegalArgumentException("invalid role");
      }

      final HashMap<Short, String> skuMap = new HashMap<>();

      if(role == 1) {
         skuMap.put((short) 1, "woobaby.subscription.1month");
         skuMap.put((short) 2, "woobaby.subscription.year");
      }

      if(role == 2) {
         skuMap.put((short) 1, "woobaby.subscription.1month");
         skuMap.put((short) 2, "woobaby.subscription.year");
      }

      return skuMap;
   }

   /**
    * Drops the first "userId ".length() characters without checking them; input shorter than that,
    * or with a non-numeric remainder, throws.
    */
   public static long parseUserId(String userId) {
      userId = userId.substring("userId ".length());
      return Long.parseLong(userId);
   }

   public static String getPlanLabel(String key) {
      if(key.equals("woobaby.subscription.1month") || key.equals("woobaby.subscription.1month")) {
         return "Mensuel";
      }
      if(key.equals("woobaby.subscription.year") || key.equals("woobaby.subscription.year")) {
         return "Annuel";
      }

      return null;
   }

   /**
    * Clears the in-progress purchase state. It then either returns RESULT_OK to an activity
    * started for a result, or pops back to the drawer_home entry and opens the account screen
    * under that same name, which keeps the back stack from growing.
    */
   final void onPurchaseComplete() {
      purchaseRecord = null;
      currentSku = null;

      Toast.makeText(getContext(), R.string.purchase_complete, Toast.LENGTH_SHORT).show();

      BaseActivity activity = (BaseActivity) getActivity();

      if(activity.isStartedForResult()) {
         activity.setResult(Activity.RESULT_OK);
         activity.finish();
      }
      else {
         getFragmentManager().popBackStack("drawer_home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
         getFragmentManager().beginTransaction()
                             .replace(R.id.container, new AccountFragment())
                             .addToBackStack("drawer_home")
                             .commit();
      }
   }

   /**
    * Uses key 1 of the role's SKU map, reports the result to purchaseListener and sends the
    * formatted user id as payload.
    */
   final void purchaseMonth() {
      billingHelper.launchPurchaseFlow(getActivity(), buildSkuMap(UserPrefs.getRole(getContext())).get((short) 1), 2, purchaseListener, formatUserId(UserPrefs.getUserId(getContext())));
   }

   final void purchaseYear() {
      billingHelper.launchPurchaseFlow(getActivity(), buildSkuMap(UserPrefs.getRole(getContext())).get((short) 2), 2, purchaseListener, formatUserId(UserPrefs.getUserId(getContext())));
   }

   /**
    * JavaScript bridge calls arrive off the UI thread, so the purchase flow is posted to it.
    */
   @JavascriptInterface
   public void AndroidCallPaymentMonth() {
      getActivity().runOnUiThread(new MonthPurchaseRunnable(this));
   }

   @JavascriptInterface
   public void AndroidCallPaymentYear() {
      getActivity().runOnUiThread(new YearPurchaseRunnable(this));
   }

   @Override public String getTitle() {
      return getString(R.string.fragment_title_upgrade);
   }

   protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
      Log.d(TAG, "handleActivityResult()");
      billingHelper.handleActivityResult(requestCode, resultCode, data);
   }

   @Override protected String getPageName() {
      return "premium.html";
   }

   /**
    * Prices that arrived before the page finished loading are pushed now; the state layout is
    * refreshed one second later through a Handler on the calling thread.
    */
   @Override protected void onPageFinished() {
      if(prices != null) {
         updatePriceInWebView();
      }

      Handler handler = new Handler();
      handler.postDelayed(new ShowStateRunnable(this), 1000);
   }

   public void queryInventory() {
      billingHelper.queryInventory(inventoryListener);
   }

   /**
    * Calls the page's updatePrice with the monthly price first and the yearly price second for the
    * user's role; a SKU with no loaded price gives a null element in args.
    */
   void updatePriceInWebView() {
      if(prices != null) {
         final Object[] args = {
               prices.get(buildSkuMap(UserPrefs.getRole(getContext())).get((short) 1)),
               prices.get(buildSkuMap(UserPrefs.getRole(getContext())).get((short) 2))
         };

         webView.loadUrl("javascript:window.updatePrice(" + toJsArgs(args) + ");");
      }
   }

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext())
            .content(getString(R.string.upgrading_my_account))
            .progress(true, 0)
            .contentGravity(com.afollestad.materialdialogs.GravityEnum.CENTER)
            .build();

      stateManager = new StateLayoutBuilder()
            .contentViewId(R.id.webview)
            .stateController(new ViewStateSupplier(this))
            .build();
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      stateManager.attach((ViewGroup) view);
      return view;
   }

   @Override public void onDestroy() {
      super.onDestroy();

      if(billingHelper != null) {
         billingHelper.dispose();
      }

      billingHelper = null;
   }

   @Override public void onStart() {
      super.onStart();

      AnalyticsHelper.sendScreen(getContext(), "Devenir premium");

      // A new helper is created on every start, and its setup result arrives in SetupListener.
      billingHelper = PurchaseManager.createBillingHelper(getContext());
      billingHelper.startSetup(new SetupListener(this));
   }
}
