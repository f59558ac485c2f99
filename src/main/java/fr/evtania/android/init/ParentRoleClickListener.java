/*
 * Click listener for the parent role view. Each debounced click calls
 * SelectRoleActivity.onParentRoleClick, which saves role 1 and routes the user.
 */
package fr.evtania.android.init;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ParentRoleClickListener extends DebouncingOnClickListener {
  final SelectRoleActivity$$ViewBinder binder;
  final SelectRoleActivity activity;

  ParentRoleClickListener(SelectRoleActivity$$ViewBinder binder, SelectRoleActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onParentRoleClick();
  }
}
