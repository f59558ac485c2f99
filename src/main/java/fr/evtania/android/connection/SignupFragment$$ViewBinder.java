/*
 * Wires a SignupFragment to its inflated layout. Ten form inputs, the back and close controls and
 * the terms checkbox are found by id and stored in fragment fields. Back, close, the terms label
 * and submit get debouncing listeners that call the matching fragment methods. unbind nulls every
 * stored field and leaves the listeners in place.
 */
package fr.evtania.android.connection;

import android.view.View;

import butterknife.ButterKnife;

import fr.evtania.android.R;

public class SignupFragment$$ViewBinder<T extends SignupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted description, so the signup layout
    // must hold all fourteen ids used here, including service_type, even for roles that hide it.
    view = finder.findRequiredView(source, R.id.email_address, "field 'emailAddress'");
    // castView converts the found view to the field's declared type, so each id must name a view
    // of that type, such as MaterialEditText here.
    target.emailAddress = finder.castView(view, R.id.email_address, "field 'emailAddress'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.confirm_password, "field 'passwordConfirm'");
    target.passwordConfirm = finder.castView(view, R.id.confirm_password, "field 'passwordConfirm'");
    view = finder.findRequiredView(source, R.id.service_type, "field 'serviceType'");
    target.serviceType = finder.castView(view, R.id.service_type, "field 'serviceType'");
    view = finder.findRequiredView(source, R.id.first_name, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.first_name, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.last_name, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.last_name, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.address_street, "field 'addressStreet'");
    target.addressStreet = finder.castView(view, R.id.address_street, "field 'addressStreet'");
    view = finder.findRequiredView(source, R.id.address_postcode, "field 'addressPostCode'");
    target.addressPostCode = finder.castView(view, R.id.address_postcode, "field 'addressPostCode'");
    view = finder.findRequiredView(source, R.id.address_city, "field 'addressCity'");
    target.addressCity = finder.castView(view, R.id.address_city, "field 'addressCity'");
    // This view is stored and also gets a listener; the description names both uses for the error
    // message.
    view = finder.findRequiredView(source, R.id.back, "field 'backButton' and method 'onBackClick'");
    target.backButton = view;
    view.setOnClickListener(
      new SignupBackClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.close, "field 'closeButton' and method 'onCloseClick'");
    target.closeButton = view;
    view.setOnClickListener(
      new SignupCloseClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.accept_tc, "field 'acceptTCCheckbox'");
    target.acceptTCCheckbox = finder.castView(view, R.id.accept_tc, "field 'acceptTCCheckbox'");
    // Only the label gets a listener, and it opens the terms screen. Ticking the checkbox itself
    // is read later by onSubmitButtonClicked.
    view = finder.findRequiredView(source, R.id.accept_tc_label, "method 'onAcceptTCLabelClick'");
    view.setOnClickListener(
      new SignupTermsClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.submit, "method 'onSubmitButtonClicked'");
    view.setOnClickListener(
      new SignupSubmitClickListener(this, target)
    );
  }

  /**
   * Clears the thirteen stored fields; the label and submit views were never stored, so there is
   * nothing to clear for them.
   */
  @Override public void unbind(T target) {
    target.emailAddress = null;
    target.password = null;
    target.passwordConfirm = null;
    target.serviceType = null;
    target.firstName = null;
    target.lastName = null;
    target.phoneNumber = null;
    target.addressStreet = null;
    target.addressPostCode = null;
    target.addressCity = null;
    target.backButton = null;
    target.closeButton = null;
    target.acceptTCCheckbox = null;
  }
}
