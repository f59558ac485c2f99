/*
 * Wires and releases HomeFragment's quickSearchesBlock field. bind finds the required view
 * R.id.block_quick_searches in the source, casts it to the field's type and stores it; unbind sets
 * the field back to null.
 */
package fr.evtania.android;

import android.view.View;

public class HomeFragment$$ViewBinder<T extends fr.evtania.android.HomeFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.block_quick_searches, "field 'quickSearchesBlock'");
    target.quickSearchesBlock = finder.castView(view, R.id.block_quick_searches, "field 'quickSearchesBlock'");
  }

  @Override public void unbind(T target) {
    target.quickSearchesBlock = null;
  }
}
