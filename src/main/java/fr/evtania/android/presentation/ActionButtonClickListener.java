/*
 * Listener for the presentation's action button. ButterKnife's debouncing base class drops rapid
 * repeat clicks. Each click it accepts calls callOnActionButtonClicked on the activity, which
 * forwards to the overridable onActionButtonClicked.
 */
package fr.evtania.android.presentation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActionButtonClickListener extends DebouncingOnClickListener {
    final BasePresentationActivity$$ViewBinder binder;
    final BasePresentationActivity activity;

    ActionButtonClickListener(BasePresentationActivity$$ViewBinder binder, BasePresentationActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.callOnActionButtonClicked();
    }
}
