/*
 * Validator for a signup field that accepts any input except an empty one and otherwise reports
 * the given error message.
 */
package fr.evtania.android.connection;

import com.rengwuxian.materialedittext.validation.METValidator;

class NonEmptyValidator extends METValidator {

    final SignupFragment fragment;

    NonEmptyValidator(SignupFragment fragment, String errorMessage) {
        super(errorMessage);
        this.fragment = fragment;
    }

    @Override
    public boolean isValid(CharSequence text, boolean isEmpty) {
        return !isEmpty;
    }
}
