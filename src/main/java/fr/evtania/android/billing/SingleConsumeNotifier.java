package fr.evtania.android.billing;

import java.util.List;

/**
 * Runs on the handler's thread. The single listener gets the first purchase and its result.
 */
class SingleConsumeNotifier implements Runnable {

    final ConsumeTask parent;
    final List<BillingResult> results;

    SingleConsumeNotifier(ConsumeTask task, List<BillingResult> results) {
        this.parent = task;
        this.results = results;
    }

    public void run() {
        parent.listener.onConsumed(parent.purchases.get(0), results.get(0));
    }
}
