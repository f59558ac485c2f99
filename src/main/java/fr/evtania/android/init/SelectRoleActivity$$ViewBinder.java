/*
 * Wires the two role views of SelectRoleActivity to their click handlers when the activity is
 * bound. Both views are looked up as required, so binding fails if either id is missing from the
 * layout.
 */
package fr.evtania.android.init;

import android.view.View;

import butterknife.ButterKnife;

import fr.evtania.android.R;

public class SelectRoleActivity$$ViewBinder<T extends SelectRoleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.role_parent, "method 'onParentRoleClick'");
    view.setOnClickListener(new ParentRoleClickListener(this, target));
    view = finder.findRequiredView(source, R.id.role_babysitter, "method 'onBabysitterRoleClick'");
    view.setOnClickListener(new BabysitterRoleClickListener(this, target));
  }

  @Override public void unbind(T target) {
  }
}
