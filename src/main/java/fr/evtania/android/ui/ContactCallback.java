/*
 * Receives the contact request that was interrupted by a login or upgrade prompt.
 */
package fr.evtania.android.ui;

public interface ContactCallback {
    void onResult(ContactResult data);
}
