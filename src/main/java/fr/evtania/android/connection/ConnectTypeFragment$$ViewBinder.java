/*
 * Wires ConnectTypeFragment's views. bind finds each required view in source, casts the email
 * field and the Facebook button to their declared types, stores the four views the fragment keeps,
 * and attaches one click listener each to back, close, Google and already-have-account. The Google
 * and already-have-account views get listeners but are never stored. unbind nulls the four stored
 * fields.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import fr.evtania.android.R;

public class ConnectTypeFragment$$ViewBinder<T extends ConnectTypeFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_address, "field 'email'");
    // castView turns the found View into the field's declared EditText type, using the same
    // description in its error.
    target.email = finder.castView(view, R.id.email_address, "field 'email'");
    view = finder.findRequiredView(source, R.id.back, "field 'backButton' and method 'onBackClick'");
    target.backButton = view;
    view.setOnClickListener(
      new ConnectTypeBackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.close, "field 'closeButton' and method 'onCloseClick'");
    target.closeButton = view;
    view.setOnClickListener(
      new ConnectTypeCloseClickListener(this, target));
    view = finder.findRequiredView(source, R.id.connect_facebook, "field 'facebookLoginButton'");
    target.facebookLoginButton = finder.castView(view, R.id.connect_facebook, "field 'facebookLoginButton'");
    // No field is assigned here, so unbind has nothing to clear for this view.
    view = finder.findRequiredView(source, R.id.connect_google, "method 'onGoogleConnectClick'");
    view.setOnClickListener(
      new ConnectTypeGoogleClickListener(this, target));
    view = finder.findRequiredView(source, R.id.already_have_account, "method 'onAlreadyHaveAccountClick'");
    view.setOnClickListener(
      new ConnectTypeAlreadyHaveAccountClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.email = null;
    target.backButton = null;
    target.closeButton = null;
    target.facebookLoginButton = null;
  }
}
