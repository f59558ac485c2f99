/*
 * Click handler for the signup submit button that forwards to
 * SignupFragment.onSubmitButtonClicked. Its debouncing base ignores a second click that arrives
 * before the first is handled.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SignupSubmitClickListener extends DebouncingOnClickListener {
    final SignupFragment$$ViewBinder binder;
    final SignupFragment fragment;

    SignupSubmitClickListener(SignupFragment$$ViewBinder binder, SignupFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onSubmitButtonClicked();
    }
}
