/*
 * Runnable that ConsumeTask posts to its handler. It gives the task's purchase list and the
 * matching result list to the batch listener, in the same order.
 */
package fr.evtania.android.billing;

import java.util.List;

class ResultNotifier implements Runnable {

    final ConsumeTask parent;
    final List<BillingResult> results;

    ResultNotifier(ConsumeTask task, List<BillingResult> results) {
        this.parent = task;
        this.results = results;
    }

    public void run() {
        parent.batchListener.onBatchConsumed(parent.purchases, results);
    }
}
