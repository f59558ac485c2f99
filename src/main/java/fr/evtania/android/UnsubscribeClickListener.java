/*
 * Debounced click handler for the unsubscribe view; the ButterKnife base class filters rapid
 * repeat taps before doClick passes the tap to HomeActivity.
 */
package fr.evtania.android;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UnsubscribeClickListener extends DebouncingOnClickListener {
   final HomeActivity$$ViewBinder binder;
   final HomeActivity activity;

   UnsubscribeClickListener(HomeActivity$$ViewBinder binder, HomeActivity activity) {
      this.binder = binder;
      this.activity = activity;
   }

   @Override public void doClick(View v) {
      activity.onUnsubscribeClick();
   }
}
