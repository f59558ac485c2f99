/*
 * Click handler for the signup terms label that forwards to SignupFragment.onAcceptTCLabelClick.
 * Its debouncing base ignores a second click that arrives before the first is handled.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SignupTermsClickListener extends DebouncingOnClickListener {
    final SignupFragment$$ViewBinder binder;
    final SignupFragment fragment;

    SignupTermsClickListener(SignupFragment$$ViewBinder binder, SignupFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onAcceptTCLabelClick();
    }
}
