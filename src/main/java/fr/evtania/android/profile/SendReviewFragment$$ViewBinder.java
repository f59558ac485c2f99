/*
 * Binds the rating container and the comment field of SendReviewFragment from the source by id,
 * and fails if either view is missing from the layout.
 */
package fr.evtania.android.profile;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import fr.evtania.android.R;

public class SendReviewFragment$$ViewBinder<T extends fr.evtania.android.profile.SendReviewFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating, "field 'rating'");
    target.rating = finder.castView(view, R.id.rating, "field 'rating'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
  }

  /**
   * Clearing both fields releases the views once the fragment's view goes away.
   */
  @Override public void unbind(T target) {
    target.rating = null;
    target.comment = null;
  }
}
