/*
 * Wires ForgottenPasswordFragment's views. bind finds the email field, back and close buttons,
 * form and success containers, and submit button in source, and casts the field and the two
 * containers to their types. It stores all of them but submit, and attaches click listeners to
 * back, close and submit. unbind nulls the five stored fields; submit has no field to clear.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import fr.evtania.android.R;

public class ForgottenPasswordFragment$$ViewBinder<T extends ForgottenPasswordFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_address, "field 'emailAddress'");
    // castView gives the EditText type that emailAddress declares.
    target.emailAddress = finder.castView(view, R.id.email_address, "field 'emailAddress'");
    view = finder.findRequiredView(source, R.id.back, "field 'backButton' and method 'onBackClick'");
    target.backButton = view;
    view.setOnClickListener(
      new ForgottenPasswordBackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.close, "field 'closeButton' and method 'onCloseClick'");
    target.closeButton = view;
    view.setOnClickListener(
      new ForgottenPasswordCloseClickListener(this, target));
    view = finder.findRequiredView(source, R.id.form, "field 'formView'");
    // formView and successView are cast to ViewGroup to match their field types.
    target.formView = finder.castView(view, R.id.form, "field 'formView'");
    view = finder.findRequiredView(source, R.id.success, "field 'successView'");
    target.successView = finder.castView(view, R.id.success, "field 'successView'");
    // Submit is found only for its listener, which is its sole link to the fragment.
    view = finder.findRequiredView(source, R.id.submit, "method 'onSubmitButtonClicked'");
    view.setOnClickListener(
      new ForgottenPasswordSubmitClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.emailAddress = null;
    target.backButton = null;
    target.closeButton = null;
    target.formView = null;
    target.successView = null;
  }
}
