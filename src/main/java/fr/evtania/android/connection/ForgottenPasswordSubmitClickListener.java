/*
 * Click listener that forwards a debounced tap to ForgottenPasswordFragment.onSubmitButtonClicked.
 * The base class ignores repeat taps until it re-enables clicking.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForgottenPasswordSubmitClickListener extends DebouncingOnClickListener {
    final ForgottenPasswordFragment fragment;

    ForgottenPasswordSubmitClickListener(ForgottenPasswordFragment$$ViewBinder binder, ForgottenPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onSubmitButtonClicked();
    }
}
