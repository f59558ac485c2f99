/*
 * Debounced click handler for the terms-and-conditions view; the ButterKnife base class filters
 * rapid repeat taps before doClick calls into HomeActivity.
 */
package fr.evtania.android;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TermsClickListener extends DebouncingOnClickListener {
   final HomeActivity$$ViewBinder binder;
   final HomeActivity activity;

   TermsClickListener(HomeActivity$$ViewBinder binder, HomeActivity activity) {
      this.binder = binder;
      this.activity = activity;
   }

   @Override public void doClick(View v) {
      activity.onTermsAndConditionsClick();
   }
}
