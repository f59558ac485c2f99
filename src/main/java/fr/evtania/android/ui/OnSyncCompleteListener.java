/*
 * Called on the main thread after a PurchaseSyncTask finishes.
 */
package fr.evtania.android.ui;

public interface OnSyncCompleteListener {
    void onSyncComplete();
}
