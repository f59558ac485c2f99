/*
 * Listener for the presentation's back button. The debouncing base class drops rapid repeat
 * clicks, and each accepted click calls onBackButtonClicked, which by default finishes the
 * activity through exitPresentation.
 */
package fr.evtania.android.presentation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackButtonClickListener extends DebouncingOnClickListener {
    final BasePresentationActivity$$ViewBinder binder;
    final BasePresentationActivity activity;

    BackButtonClickListener(BasePresentationActivity$$ViewBinder binder, BasePresentationActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onBackButtonClicked();
    }
}
