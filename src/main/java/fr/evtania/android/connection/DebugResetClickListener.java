/*
 * Click listener that forwards a debounced tap to ConnectActivity.onDebugResetAppButtonClicked.
 * The base class ignores repeat taps until it re-enables clicking.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DebugResetClickListener extends DebouncingOnClickListener {
    final ConnectActivity activity;

    DebugResetClickListener(ConnectActivity$$ViewBinder binder, ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onDebugResetAppButtonClicked();
    }
}
