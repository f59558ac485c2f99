/*
 * Click listener that hands a debounced tap on to ConnectTypeFragment.onAlreadyHaveAccountClick.
 * The base class drops repeat taps that arrive before it re-enables clicking.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConnectTypeAlreadyHaveAccountClickListener extends DebouncingOnClickListener {
    final ConnectTypeFragment fragment;

    ConnectTypeAlreadyHaveAccountClickListener(ConnectTypeFragment$$ViewBinder binder, ConnectTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onAlreadyHaveAccountClick();
    }
}
