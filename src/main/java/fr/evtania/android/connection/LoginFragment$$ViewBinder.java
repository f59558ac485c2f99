/*
 * Wires a LoginFragment to its inflated layout. Each required view is looked up by id, then either
 * stored in a fragment field or given a debouncing click listener that calls back into the
 * fragment, and back and close get both. unbind clears the four stored fields.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.ButterKnife;

import fr.evtania.android.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so the layout
    // must hold every id looked up here.
    view = finder.findRequiredView(source, R.id.email_address, "field 'emailAddress'");
    target.emailAddress = finder.castView(view, R.id.email_address, "field 'emailAddress'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.back, "field 'backButton' and method 'onBackClick'");
    target.backButton = view;
    view.setOnClickListener(
      new LoginBackClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.close, "field 'closeButton' and method 'onCloseClick'");
    target.closeButton = view;
    view.setOnClickListener(
      new LoginCloseClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.forgot_password, "method 'onForgottenPasswordClick'");
    view.setOnClickListener(
      new LoginForgottenPasswordClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.submit, "method 'onSubmitButtonClicked'");
    view.setOnClickListener(
      new LoginSubmitClickListener(this, target)
    );
  }

  /**
   * Only the four view fields are nulled; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.emailAddress = null;
    target.password = null;
    target.backButton = null;
    target.closeButton = null;
  }
}
