/*
 * Runs a purchase sync on a background thread and, if a listener was given, notifies it on the
 * main thread. The first execute argument picks the mode: true always syncs, and false syncs only
 * when PurchaseManager.shouldSync allows it.
 */
package fr.evtania.android.ui;

import android.content.Context;
import android.os.AsyncTask;

import fr.evtania.android.billing.BillingHelper;

public class PurchaseSyncTask extends AsyncTask<Boolean, Void, Void> {
    private Context context;
    private BillingHelper billingHelper;
    private OnSyncCompleteListener listener;

    public PurchaseSyncTask(Context context, BillingHelper helper, OnSyncCompleteListener listener) {
        this.context = context;
        this.billingHelper = helper;
        this.listener = listener;
    }

    protected Void runSync(Boolean... force) {
        // execute must receive at least one argument, or reading force[0] fails.
        if (force[0]) {
            PurchaseManager.syncPurchases(context, billingHelper);
        } else {
            PurchaseManager.syncIfNeeded(context, billingHelper);
        }

        return null;
    }

    protected void notifySyncFinished(Void output) {
        if (listener != null) {
            listener.onSyncComplete();
        }
    }

    @Override
    protected Void doInBackground(Boolean... force) {
        return runSync(force);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifySyncFinished(result);
    }
}
