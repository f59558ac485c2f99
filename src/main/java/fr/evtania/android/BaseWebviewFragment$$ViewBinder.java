/*
 * Finds the required web view by id, casts it into the fragment's webView field, and unbind sets
 * that field back to null so the fragment stops holding the view.
 */
package fr.evtania.android;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class BaseWebviewFragment$$ViewBinder<T extends fr.evtania.android.BaseWebviewFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
