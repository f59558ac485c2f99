/*
 * Email and password login screen. onCreateView binds the views and hides the back control and the
 * debug shortcuts. Submit runs a LoginTask with the typed credentials, and the task reports back
 * through onRequestStarted and onResult, which show and dismiss the progress dialog built in
 * onCreate. On success billing setup starts; on failure the result shows its own error toast.
 */
package fr.evtania.android.connection;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import fr.evtania.android.R;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.AuthResponse;
import fr.evtania.android.api.LoginRequest;
import fr.evtania.android.api.LoginTask;
import fr.evtania.android.billing.BillingHelper;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.BaseActivity;
import fr.evtania.android.ui.HomeActivityFragment;
import fr.evtania.android.ui.PurchaseManager;

public class LoginFragment extends HomeActivityFragment implements ApiCallback<AuthResponse> {
    public final static String TAG = LoginFragment.class.getSimpleName();

    @Bind(R.id.email_address) EditText emailAddress;
    @Bind(R.id.password) EditText password;
    @Bind(R.id.back) View backButton;
    @Bind(R.id.close) View closeButton;
    /**
     * Built with this fragment at construction time. onCreateView only reads its keys, which are
     * the view ids to hide.
     */
    SparseArray<String> debugAccounts = new DebugAccountsArray(this);

    private MaterialDialog progressDialog;

    @OnClick(R.id.submit)
    public void onSubmitButtonClicked() {
        // Both values are sent exactly as typed, even when empty, because nothing checks the
        // fields before the task starts.
        new LoginTask(getContext(), this).execute(new LoginRequest(emailAddress.getText().toString(), password.getText().toString()));
    }

    @OnClick(R.id.forgot_password)
    public void onForgottenPasswordClick() {
        // Placed on the back stack, so back from the forgotten-password screen returns to this
        // form.
        getFragmentManager().beginTransaction().replace(R.id.container, new ForgottenPasswordFragment()).addToBackStack(null).commit();
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        // Ends the whole host activity, not only this fragment. The button is visible only when
        // the activity reports itself closeable.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per instance, before any view exists, so onRequestStarted can show it even
        // while the view is being rebuilt. The dialog shows an indeterminate spinner with centred
        // text.
        progressDialog = new MaterialDialog.Builder(getContext())
                .content(getString(R.string.logging_in))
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
        View view = inflater.inflate(R.layout.fragment_login_email, container, false);
        ButterKnife.bind(this, view);
        backButton.setVisibility(View.GONE);
        // Assumes the host is a BaseActivity; any other host throws ClassCastException here.
        closeButton.setVisibility(((BaseActivity)getActivity()).isCloseable() ? View.VISIBLE : View.GONE);
        // The font is reset before the dot mask is applied, so the masked field draws in the
        // default typeface.
        password.setTypeface(Typeface.DEFAULT);
        password.setTransformationMethod(new PasswordTransformationMethod());
        // Debug account shortcuts are always hidden
        for (int i = 0; i < debugAccounts.size(); i++) {
            // Each key must be an id present in this layout, otherwise findViewById returns null
            // and this call throws.
            view.findViewById(debugAccounts.keyAt(i)).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getContext(), "Connexion");
    }

    @Override
    public void onResult(ApiResult<AuthResponse> result) {
        // The task can finish after the fragment has left its activity, when getContext would be
        // null, so a late result is ignored.
        if (isAdded()) {
            progressDialog.dismiss();
            if (result.isSuccess()) {
                BillingHelper billingHelper = PurchaseManager.createBillingHelper(getContext());
                // Starts billing setup, with a listener that holds this fragment and the helper.
                // Nothing else happens on success inside this method.
                billingHelper.startSetup(new BillingSetupListener(this, billingHelper));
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
