/*
 * Binds the required list RecyclerView into ConversationsListFragment.list when the fragment's
 * view is bound. The field is set to null on unbind so the released view is not kept.
 */
package fr.evtania.android.messenger;

import android.view.View;

import butterknife.ButterKnife;

import fr.evtania.android.R;

public class ConversationsListFragment$$ViewBinder<T extends ConversationsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.list = null;
  }
}
