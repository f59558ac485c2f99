/*
 * bind looks up the required R.id.toolbar view in the source, casts it and stores it in the
 * activity's toolbar field; unbind sets that field back to null.
 */
package fr.evtania.android;

import android.view.View;

public class UpgradeActivity$$ViewBinder<T extends fr.evtania.android.UpgradeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
