/*
 * Opens the signup form on ConnectTypeFragment each time the watched view gains focus. Losing
 * focus does nothing.
 */
package fr.evtania.android.connection;

import android.view.View;

class ConnectTypeFocusListener implements View.OnFocusChangeListener {
    final ConnectTypeFragment fragment;

    ConnectTypeFocusListener(ConnectTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.showSignupForm();
        }
    }
}
