/*
 * Clears the home fragment's pending GPS request on cancel, so SearchLocationCallback ignores any
 * location that arrives afterwards.
 */
package fr.evtania.android;

import android.content.DialogInterface;

class HomeCancelListener implements DialogInterface.OnCancelListener {
    final HomeFragment fragment;

    HomeCancelListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.fragment.gpsRequested = false;
    }
}
