/*
 * Click listener that forwards a debounced tap to ForgottenPasswordFragment.onBackClick. The base
 * class ignores repeat taps until it re-enables clicking.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForgottenPasswordBackClickListener extends DebouncingOnClickListener {
    final ForgottenPasswordFragment fragment;

    ForgottenPasswordBackClickListener(ForgottenPasswordFragment$$ViewBinder binder, ForgottenPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBackClick();
    }
}
