/*
 * Click listener that forwards a debounced tap to LoginFragment.onSubmitButtonClicked. The base
 * class ignores repeat taps until it re-enables clicking.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginSubmitClickListener extends DebouncingOnClickListener {
    final LoginFragment fragment;

    LoginSubmitClickListener(LoginFragment$$ViewBinder binder, LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onSubmitButtonClicked();
    }
}
