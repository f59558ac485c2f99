/*
 * Offers three ways in: the email field, Facebook login and Google sign-in. onCreate only builds
 * the Google client. A Google tap sets googleSignInRequested and connects; onConnected reads the
 * account's email and name and opens a prefilled SignupFragment. On failure, onConnectionFailed
 * may start a resolution, whose result comes back through the host activity to onResolutionResult,
 * which reconnects. Facebook results reach this fragment's onActivityResult, go into
 * callbackManager, and then onSuccess asks for profile fields asynchronously.
 */
package fr.evtania.android.connection;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;

import fr.evtania.android.LogoutHelper;
import fr.evtania.android.R;
import fr.evtania.android.UserPrefs;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.BaseActivity;
import fr.evtania.android.ui.FragmentWrapper;
import fr.evtania.android.ui.HomeActivityFragment;

public class ConnectTypeFragment extends HomeActivityFragment
        implements FacebookCallback<LoginResult>, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = ConnectTypeFragment.class.getSimpleName();

    /**
     * Built once in onCreate, connected only by a Google tap or after a resolution, and
     * disconnected in onStop.
     */
    private GoogleApiClient googleApiClient;

    @Bind(R.id.email_address) EditText email;
    @Bind(R.id.back) View backButton;
    @Bind(R.id.close) View closeButton;
    @Bind(R.id.connect_facebook) LoginButton facebookLoginButton;

    /**
     * Created in onCreateView and registered on the Facebook button; onActivityResult passes every
     * activity result to it.
     */
    CallbackManager callbackManager;
    /**
     * True while a resolution intent is out, so further connection failures are ignored until
     * onResolutionResult clears it.
     */
    private boolean isResolving = false;
    /**
     * Set by a Google tap. Failures are acted on only while it is true, and a resolution that does
     * not return OK clears it.
     */
    private boolean googleSignInRequested = false;

    /**
     * Back-stacked, so back returns to this screen; the role comes from UserPrefs.
     */
    protected void showSignupForm() {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, SignupFragment.newInstance(UserPrefs.getRole(getContext())))
                .addToBackStack(null)
                .commit();
    }

    protected void startGoogleSignIn() {
        // Set before connect() because onConnectionFailed checks it to decide whether to act on
        // this attempt.
        googleSignInRequested = true;
        googleApiClient.connect();
    }

    /**
     * Every result is forwarded to the Facebook callback manager, whatever the request code; the
     * manager acts only on codes it recognizes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook login
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.already_have_account)
    public void onAlreadyHaveAccountClick() {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, new LoginFragment())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Finishes the whole host activity, not just this fragment. onCreateView shows this button
     * only when the host was started for result.
     */
    @OnClick(R.id.back)
    public void onBackClick() {
        getActivity().finish();
    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        LogoutHelper.logout(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the client with the Plus API and the plus.login, plus.me and email scopes;
        // connect() is left to startGoogleSignIn.
        googleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(new Scope("https://www.googleapis.com/auth/plus.login"))
                .addScope(new Scope("https://www.googleapis.com/auth/plus.me"))
                .addScope(new Scope("email"))
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_signup_type, container, false);
        ButterKnife.bind(this, v);

        email.setOnFocusChangeListener(new ConnectTypeFocusListener(this));

        closeButton.setVisibility(View.VISIBLE);
        // Back is visible only for a host started for result, where finishing returns control to
        // the caller.
        backButton.setVisibility(((BaseActivity) getActivity()).isStartedForResult() ? View.VISIBLE : View.GONE);


        facebookLoginButton.setBackgroundResource(R.drawable.bg_btn_facebook_connect);
        // Both calls clear the button's compound drawables, so only the custom background set
        // above shows.
        facebookLoginButton.setCompoundDrawables(null, null, null, null);
        facebookLoginButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        facebookLoginButton.setReadPermissions("email");
        // Wrapping this fragment sends the Facebook login result to this fragment's
        // onActivityResult and so into callbackManager.
        facebookLoginButton.setFragment(new FragmentWrapper(this));
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton.registerCallback(callbackManager, this);

        return v;
    }

    /**
     * Reached after a Google connect succeeds. The account name is used as the email address,
     * together with the current person's given and family names, to prefill a back-stacked
     * SignupFragment for the stored role.
     */
    @Override
    public void onConnected(Bundle bundle) {

        String emailAddress = Plus.AccountApi.getAccountName(googleApiClient);
        com.google.android.gms.plus.model.people.Person.Name name = Plus.PeopleApi.getCurrentPerson(googleApiClient).getName();

        String firstname = name.getGivenName();
        String lastname = name.getFamilyName();

        getFragmentManager().beginTransaction()
                .replace(R.id.container, SignupFragment.newInstanceWithDetails(UserPrefs.getRole(getContext()), emailAddress, firstname, lastname))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onCancel() {
        // Nothing
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Nothing
    }

    /**
     * Asks the Graph API for only email, first_name and last_name. FacebookProfileCallback gets
     * the response later, after this method returns.
     */
    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        Log.d(TAG, "Facebook token: " + accessToken.toString());

        GraphRequest request = GraphRequest.newMeRequest(accessToken, new FacebookProfileCallback(this));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onError(FacebookException e) {
        Log.e(TAG, "FacebookException : " + e.getMessage());

        Toast.makeText(getContext(), getString(R.string.signup_fb_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getContext(), "Inscription/Connexion");
    }

    /**
     * Disconnects on every stop. googleSignInRequested keeps its value, so a reconnect after a
     * resolution still counts as requested.
     */
    @Override
    public void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    @OnClick(R.id.connect_google)
    public void onGoogleConnectClick() {
        startGoogleSignIn();
    }

    /**
     * Ignored unless Google sign-in was requested and no resolution is pending. When
     * hasResolution() is true the resolution is started; otherwise getErrorMessage() is shown as a toast.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);

        // Both conditions must hold: a pending resolution or an unrequested connect leaves the
        // failure with only the log line.
        if (!isResolving && googleSignInRequested) {
            if (connectionResult.hasResolution()) {
                try {
                    // Request code 2 goes to the host activity, whose onActivityResult forwards it
                    // to onResolutionResult.
                    connectionResult.startResolutionForResult(getActivity(), 2);
                    isResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Could not resolve ConnectionResult.", e);
                    // The intent could not be sent, so the connect is retried at once; another
                    // failure comes back into this method.
                    isResolving = false;
                    googleApiClient.connect();
                }
            } else {
                Toast.makeText(getContext(), connectionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A result other than OK clears the sign-in request, so the reconnect below reaches
     * onConnected only if it now succeeds, and any failure is ignored. With OK the request stays
     * set, so a new failure is handled again. In both cases isResolving is cleared before
     * reconnecting.
     */
    public void onResolutionResult(int requestCode, int responseCode, Intent data) {
        if (responseCode != Activity.RESULT_OK) {
            googleSignInRequested = false;
        }

        isResolving = false;
        googleApiClient.connect();
    }
}
