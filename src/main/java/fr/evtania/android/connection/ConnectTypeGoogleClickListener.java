/*
 * Click listener that forwards a debounced tap to ConnectTypeFragment.onGoogleConnectClick. The
 * base class ignores repeat taps until it re-enables clicking.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConnectTypeGoogleClickListener extends DebouncingOnClickListener {
    final ConnectTypeFragment fragment;

    ConnectTypeGoogleClickListener(ConnectTypeFragment$$ViewBinder binder, ConnectTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onGoogleConnectClick();
    }
}
