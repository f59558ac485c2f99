/*
 * Binds five views of the home layout into the activity's fields and attaches click listeners to
 * the terms and unsubscribe views; unbind clears the fields but leaves the listeners set.
 */
package fr.evtania.android;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class HomeActivity$$ViewBinder<T extends fr.evtania.android.HomeActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.title_logo, "field 'titleLogo'");
    // No cast here, because the field is declared as a plain View.
    target.titleLogo = view;
    view = finder.findRequiredView(source, R.id.drawer_container, "field 'drawerContainer'");
    target.drawerContainer = finder.castView(view, R.id.drawer_container, "field 'drawerContainer'");
    view = finder.findRequiredView(source, R.id.drawer, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.cgu, "method 'onTermsAndConditionsClick'");
    // Each click listener is given both the binder and the activity it was bound to.
    view.setOnClickListener(new TermsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.unsubscribe, "method 'onUnsubscribeClick'");
    view.setOnClickListener(new UnsubscribeClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.titleText = null;
    target.titleLogo = null;
    target.drawerContainer = null;
    target.drawer = null;
  }
}
