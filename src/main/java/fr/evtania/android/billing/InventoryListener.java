/*
 * Callback that receives a BillingResult together with an Inventory.
 */
package fr.evtania.android.billing;

public interface InventoryListener {
    public void onInventoryLoaded(BillingResult result, Inventory inventory);
}
