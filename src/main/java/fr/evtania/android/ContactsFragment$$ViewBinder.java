/*
 * Finds the required recycler view by id, casts it into the fragment's list field, and unbind
 * clears that field to null again.
 */
package fr.evtania.android;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ContactsFragment$$ViewBinder<T extends fr.evtania.android.ContactsFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override
  public void unbind(T target) {
    target.list = null;
  }
}
