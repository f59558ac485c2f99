/*
 * Binds SearchResultsFragment's list field for ButterKnife. bind looks up the required R.id.list
 * view in the inflated layout and casts it into the field, and unbind drops the reference.
 */
package fr.evtania.android.search;

import android.view.View;

import butterknife.ButterKnife;

import fr.evtania.android.R;

public class SearchResultsFragment$$ViewBinder<T extends fr.evtania.android.search.SearchResultsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.list = null;
  }
}
