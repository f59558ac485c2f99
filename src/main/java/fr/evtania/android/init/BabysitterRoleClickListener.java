/*
 * Click listener for the babysitter role view. Each debounced click is forwarded to
 * SelectRoleActivity.onBabysitterRoleClick, which stores the role and routes the user onward.
 */
package fr.evtania.android.init;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BabysitterRoleClickListener extends DebouncingOnClickListener {
  final SelectRoleActivity$$ViewBinder binder;
  final SelectRoleActivity activity;

  BabysitterRoleClickListener(SelectRoleActivity$$ViewBinder binder, SelectRoleActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onBabysitterRoleClick();
  }
}
