package fr.evtania.android.connection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler that calls onDebugResetAppButtonClicked on the held ConnectActivity.
 */
class DebugResetClickListener extends DebouncingOnClickListener {
    final ConnectActivity fragment;

    DebugResetClickListener(ConnectActivity$$ViewBinder binder, ConnectActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onDebugResetAppButtonClicked();
    }
}
