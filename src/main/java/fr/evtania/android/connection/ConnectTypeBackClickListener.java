/*
 * Click listener that forwards a debounced tap to ConnectTypeFragment.onBackClick. The base class
 * ignores repeat taps until it re-enables clicking.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConnectTypeBackClickListener extends DebouncingOnClickListener {
    final ConnectTypeFragment fragment;

    ConnectTypeBackClickListener(ConnectTypeFragment$$ViewBinder binder, ConnectTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBackClick();
    }
}
