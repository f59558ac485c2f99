/*
 * Validator for the signup form that accepts the text only when it exactly equals the current
 * contents of the fragment's password field.
 */
package fr.evtania.android.connection;

import com.rengwuxian.materialedittext.validation.METValidator;

class PasswordMatchValidator extends METValidator {

    final SignupFragment fragment;

    PasswordMatchValidator(SignupFragment fragment, String errorMessage) {
        super(errorMessage);
        this.fragment = fragment;
    }

    @Override
    public boolean isValid(CharSequence text, boolean isEmpty) {
        return text.toString().equals(fragment.password.getText().toString());
    }
}
