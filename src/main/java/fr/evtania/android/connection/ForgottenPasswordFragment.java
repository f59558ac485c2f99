/*
 * Lets the user request a password reset by email. Submit starts a PasswordResetTask with this
 * fragment as callback. onRequestStarted shows the progress dialog built in onCreate, and onResult
 * dismisses it, then either swaps the form for the success view or shows an error toast. Back and
 * close both pop the back stack. Both start hidden, and only close is revealed, after a successful
 * send.
 */
package fr.evtania.android.connection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import fr.evtania.android.R;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.PasswordResetRequest;
import fr.evtania.android.api.PasswordResetTask;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.HomeActivityFragment;

import retrofit.client.Response;

public class ForgottenPasswordFragment extends HomeActivityFragment implements ApiCallback<Response> {

    public static final String TAG = ForgottenPasswordFragment.class.getSimpleName();

    @Bind(R.id.email_address) EditText emailAddress;
    @Bind(R.id.back) View backButton;
    @Bind(R.id.close) View closeButton;
    @Bind(R.id.form) ViewGroup formView;
    @Bind(R.id.success) ViewGroup successView;

    /**
     * Built once in onCreate and reused for every submit; dismissed in onResult and again in
     * onDestroy.
     */
    private MaterialDialog progressDialog;

    @Override
    public void onResult(ApiResult<Response> result) {
        // A result arriving after the fragment is detached is skipped entirely, leaving the dialog
        // to onDestroy.
        if (isAdded()) {
            progressDialog.dismiss();
            if (result.isSuccess()) {
                formView.setVisibility(View.GONE);
                successView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
            } else {
                // A 500 status gets a fixed send-failure message, and every other failure uses the
                // result's own toast. Each failure goes through getError().getResponse() to read
                // its status.
                if (result.getError().getResponse().getStatus() == 500) {
                    Toast.makeText(getContext(), R.string.forgotten_password_send_fail, Toast.LENGTH_SHORT).show();
                } else {
                    result.showErrorToast(getContext());
                }
            }
        }
    }

    @Override
    public void onRequestStarted() {
        progressDialog.show();
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new MaterialDialog.Builder(getContext())
                .content(getString(R.string.forgotten_password_sending))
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
        View v = inflater.inflate(R.layout.fragment_forgotten_password, container, false);
        ButterKnife.bind(this, v);

        // Both start hidden; onResult shows close only after success.
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getContext(), "Mot de passe oublié");
    }

    @OnClick(R.id.submit)
    public void onSubmitButtonClicked() {
        // Sends the field's current text as typed, with no local check before the request.
        new PasswordResetTask(getContext(), this).execute(new PasswordResetRequest(emailAddress.getText().toString()));
    }
}
