/*
 * Click listener that forwards a debounced tap to ForgottenPasswordFragment.onCloseClick. The base
 * class ignores repeat taps until it re-enables clicking.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForgottenPasswordCloseClickListener extends DebouncingOnClickListener {
    final ForgottenPasswordFragment fragment;

    ForgottenPasswordCloseClickListener(ForgottenPasswordFragment$$ViewBinder binder, ForgottenPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onCloseClick();
    }
}
