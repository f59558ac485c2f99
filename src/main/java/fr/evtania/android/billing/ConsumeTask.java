package fr.evtania.android.billing;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Consumes each purchase in list order on the thread that runs it (BillingHelper starts a new one).
 * It keeps one result per purchase, so results line up by index with purchases.
 */
class ConsumeTask implements Runnable {

    final BillingHelper billingHelper;
    final List<Purchase> purchases;
    final PurchaseConsumeListener listener;
    final Handler handler;
    final ConsumeBatchListener batchListener;

    ConsumeTask(BillingHelper billingHelper, List<Purchase> purchases, PurchaseConsumeListener listener, Handler handler, ConsumeBatchListener consumeFinishedListener) {
        this.billingHelper = billingHelper;
        this.purchases = purchases;
        this.listener = listener;
        this.handler = handler;
        this.batchListener = consumeFinishedListener;
    }

    public void run() {
        List<BillingResult> results = new ArrayList<>();
        for(Purchase p : purchases) {
            try {
                billingHelper.consume(p);
                // A successful consume gets an OK result. A failed consume stores the exception's
                // result instead, so one failure does not stop the batch.
                results.add(new BillingResult(BillingHelper.BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + p.getSku()));
            } catch (BillingException e) {
                results.add(e.getResult());
            }
        }

        // Ends the async operation before any callbacks are posted, even if every consume failed.
        billingHelper.endAsyncOperation();
        // Once the helper is disposed, neither callback is posted, but the work is already done.
        if(!billingHelper.disposed) {
            if(listener != null) {
                handler.post(new SingleConsumeNotifier(this, results));
            }
        }

        if(!billingHelper.disposed) {
            if(batchListener != null) {
                handler.post(new ResultNotifier(this, results));
            }
        }

    }
}
