/*
 * Binds ConnectActivity's debug reset view. bind finds R.id.debug_reset_app in source, stores it
 * in debugResetAppButton and attaches a DebugResetClickListener built from this binder and the
 * target. unbind clears the field. The description string names the field and method in the error
 * raised if the view is missing.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import fr.evtania.android.R;

public class ConnectActivity$$ViewBinder<T extends ConnectActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.debug_reset_app, "field 'debugResetAppButton' and method 'onDebugResetAppButtonClicked'");
    target.debugResetAppButton = view;
    view.setOnClickListener(
      new DebugResetClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.debugResetAppButton = null;
  }
}
