/*
 * Email signup screen. A role, and optionally an email and names, arrive as fragment arguments;
 * onCreate reads them, and onCreateView prefills the form and shows the service picker only when
 * role is 2. Submit validates every field, requires the terms box, and runs a SignupTask with a
 * UserSignupRequest. The task reports back through onRequestStarted and onResult, which show and
 * dismiss the progress dialog. On success the activity routes the user; a 500 status gets its own
 * message.
 */
package fr.evtania.android.connection;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;

import fr.evtania.android.R;
import fr.evtania.android.TermsFragment;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.AuthenticatedUser;
import fr.evtania.android.api.SignupTask;
import fr.evtania.android.api.UserSignupRequest;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.BaseActivity;
import fr.evtania.android.ui.HomeActivityFragment;

public class SignupFragment extends HomeActivityFragment implements ApiCallback<AuthenticatedUser> {
    public static final String TAG = SignupFragment.class.getSimpleName();

    @Bind(R.id.address_city) MaterialEditText addressCity;
    @Bind(R.id.address_postcode) MaterialEditText addressPostCode;
    @Bind(R.id.address_street) MaterialEditText addressStreet;
    @Bind(R.id.email_address) MaterialEditText emailAddress;
    @Bind(R.id.first_name) MaterialEditText firstName;
    @Bind(R.id.last_name) MaterialEditText lastName;
    @Bind(R.id.password) MaterialEditText password;
    @Bind(R.id.confirm_password) MaterialEditText passwordConfirm;
    @Bind(R.id.phone_number) MaterialEditText phoneNumber;
    @Bind(R.id.service_type) Spinner serviceType;
    @Bind(R.id.back) View backButton;
    @Bind(R.id.close) View closeButton;
    @Bind(R.id.accept_tc) CheckBox acceptTCCheckbox;

    private MaterialDialog progressDialog;
    private short role;
    private String predefinedEmail;
    private String predefinedFirstName;
    private String predefinedLastName;

    /**
     * Only the role is stored; onCreate then leaves the three predefined values null, so no field
     * is prefilled.
     */
    public static SignupFragment newInstance(short role) {
        SignupFragment instance = new SignupFragment();
        Bundle arguments = new Bundle();
        arguments.putShort("predefinedRole", role);
        instance.setArguments(arguments);

        return instance;
    }

    /**
     * Any of the three strings may be null; onCreateView prefills only the non-null ones.
     */
    public static SignupFragment newInstanceWithDetails(short role, String email, String firstName, String lastName) {
        SignupFragment instance = new SignupFragment();
        Bundle arguments = new Bundle();
        arguments.putShort("predefinedRole", role);
        arguments.putString("predefinedEmail", email);
        arguments.putString("predefinedFirstName", firstName);
        arguments.putString("predefinedLastName", lastName);
        instance.setArguments(arguments);

        return instance;
    }

    @OnClick(R.id.accept_tc_label)
    public void onAcceptTCLabelClick() {
        // Added to the back stack, so back from the terms screen returns to this form.
        getFragmentManager().beginTransaction().replace(R.id.container, new TermsFragment()).addToBackStack(null).commit();
    }

    @OnClick(R.id.submit)
    public void onSubmitButtonClicked() {
        // One validator instance is shared by all non-empty checks; each validateWith call passes
        // it the field's own text.
        NonEmptyValidator nonEmptyValidator = new NonEmptyValidator(this, getString(R.string.field_validator_error_empty));
        // Every field is validated so that all errors are shown at once
        boolean valid = this.emailAddress.validateWith(new RegexpValidator(getString(R.string.field_validator_error_invalid_email), "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"));
        // validateWith is evaluated before && valid, so it runs even when valid is already false.
        // For example, a bad email sets valid to false here, but an empty password still gets its
        // error shown.
        valid = password.validateWith(nonEmptyValidator) && valid;
        // The match validator is given this fragment and checks the confirmation text; no separate
        // non-empty check is applied to it.
        valid = passwordConfirm.validateWith(new PasswordMatchValidator(this, getString(R.string.field_validator_different_passwords))) && valid;
        valid = firstName.validateWith(nonEmptyValidator) && valid;
        valid = lastName.validateWith(nonEmptyValidator) && valid;
        valid = phoneNumber.validateWith(nonEmptyValidator) && valid;
        valid = addressStreet.validateWith(nonEmptyValidator) && valid;
        valid = addressCity.validateWith(nonEmptyValidator) && valid;
        valid = addressPostCode.validateWith(nonEmptyValidator) && valid;

        if (valid) {
            // The checkbox is checked only after every field passes, so an unticked box alone
            // never shows field errors, and invalid fields hide this toast.
            if (!acceptTCCheckbox.isChecked()) {
                Toast.makeText(getContext(), R.string.signup_need_accept_tc, Toast.LENGTH_SHORT).show();
            }
            else {
                UserSignupRequest signupRequest = new UserSignupRequest();
                signupRequest.role = role;
                signupRequest.email = this.emailAddress.getText().toString();
                signupRequest.plainPassword = this.password.getText().toString();
                signupRequest.firstName = this.firstName.getText().toString();
                signupRequest.lastName = this.lastName.getText().toString();
                signupRequest.telephone = phoneNumber.getText().toString();
                // The street input fills the request's location field; the city and postcode fill
                // their own fields.
                signupRequest.location = addressStreet.getText().toString();
                signupRequest.city = addressCity.getText().toString();
                signupRequest.postalCode = addressPostCode.getText().toString();

                // Only role 2 sends a service. The spinner's selected item id is narrowed to int
                // and sent as a one-element array; other roles leave services unset.
                if (role == 2) {
                    signupRequest.services = new int[] {(int)serviceType.getSelectedItemId()};
                }

                new SignupTask(getContext(), this).execute(signupRequest);
            }
        }
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Role 1 is the default, both when there are no arguments and when the arguments lack the
        // predefinedRole key.
        role = 1;
        if (getArguments() != null) {
            role = getArguments().getShort("predefinedRole", (short) 1);
            predefinedEmail = getArguments().getString("predefinedEmail");
            predefinedFirstName = getArguments().getString("predefinedFirstName");
            predefinedLastName = getArguments().getString("predefinedLastName");
        }

        // Built once in onCreate, before any view exists, so the task's start callback can always
        // show it. The dialog shows an indeterminate spinner with centred text.
        progressDialog = new MaterialDialog.Builder(getContext())
                .content(R.string.signing_up)
                .progress(true, 0)
                .contentGravity(GravityEnum.CENTER)
                .build();
    }

    @Override
    public void onDestroy() {
        // A request still running keeps its dialog shown; it goes with the fragment.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_signup_email, container, false);
        ButterKnife.bind(this, view);
        backButton.setVisibility(View.GONE);
        // Assumes the host is a BaseActivity; any other host throws ClassCastException here.
        closeButton.setVisibility(((BaseActivity)getActivity()).isCloseable() ? View.VISIBLE : View.GONE);

        // Prefill happens on every view creation, so text is set again from the arguments when the
        // view is rebuilt.
        if (predefinedEmail != null)
            emailAddress.setText(predefinedEmail);
        if (predefinedFirstName != null)
            firstName.setText(predefinedFirstName);
        if (predefinedLastName != null)
            lastName.setText(predefinedLastName);

        // The font is reset before the mask is applied, so both password fields draw dots in the
        // default typeface.
        password.setTypeface(Typeface.DEFAULT);
        password.setTransformationMethod(new PasswordTransformationMethod());
        passwordConfirm.setTypeface(Typeface.DEFAULT);
        passwordConfirm.setTransformationMethod(new PasswordTransformationMethod());

        // This must match the role check in onSubmitButtonClicked. Without the adapter the spinner
        // would have nothing to select, and the request would carry no valid service id.
        if (role == 2) {
            serviceType.setAdapter(new ServiceTypeAdapter(getContext()));
        }
        else {
            serviceType.setEnabled(false);
            serviceType.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getContext(), "Inscription");
    }

    @Override
    public void onResult(ApiResult<AuthenticatedUser> result) {
        // A late result after the fragment has left its activity is ignored, because getContext
        // and getActivity would be null.
        if (isAdded()) {
            progressDialog.dismiss();
            if (result.isSuccess()) {
                Toast.makeText(getContext(), getString(R.string.login_success_toast), Toast.LENGTH_SHORT).show();
                ((ConnectActivity) getActivity()).routeUser();
            }
            else if (result.getError().getResponse() != null && result.getError().getResponse().getStatus() == 500) {
                Toast.makeText(getContext(), R.string.signup_error_email_address_already_used, Toast.LENGTH_SHORT).show();
            }
            else {
                result.showErrorToast(getContext());
            }
        }
    }

    @Override
    public void onRequestStarted() {
        progressDialog.show();
    }
}
