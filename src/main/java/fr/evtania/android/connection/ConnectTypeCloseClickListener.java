/*
 * Click listener that forwards a debounced tap to ConnectTypeFragment.onCloseClick. The base class
 * ignores repeat taps until it re-enables clicking.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConnectTypeCloseClickListener extends DebouncingOnClickListener {
    final ConnectTypeFragment fragment;

    ConnectTypeCloseClickListener(ConnectTypeFragment$$ViewBinder binder, ConnectTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onCloseClick();
    }
}
