/*
 * Reveals the ratings web view and closes the loading dialog, posted one second after the page
 * data is set.
 */
package fr.evtania.android.profile;

import android.view.View;

class ShowRatingsRunnable implements Runnable {
    final RatingsFragment fragment;

    ShowRatingsRunnable(RatingsFragment instance) {
        fragment = instance;
    }

    @Override
    public void run() {
        fragment.webView.setVisibility(View.VISIBLE);
        fragment.loadingDialog.dismiss();
    }
}
