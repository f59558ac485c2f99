package fr.evtania.android.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fr.evtania.android.HomeActivity;
import fr.evtania.android.R;
import fr.evtania.android.UserPrefs;
import fr.evtania.android.testing.AppHost;
import fr.evtania.server.ApiServer;

/** Sign up by email, from Facebook, from Google; log in; forgotten password; and the sign-up form's rules. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobsTest {
    private Application app;
    private ApiServer server;
    private ConnectActivity activity;

    @Before
    public void setUp() {
        server = AppHost.install();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the connect screen, in touch mode as on a phone, as the router does for a babysitter (role 2) or as a parent (role 1) would see it. */
    private Fragment open(int role) {
        UserPrefs.setRole(app, (short) role);
        UserPrefs.setHasSeenBabysitterPresentation(app, true);
        UserPrefs.setHasSeenParentPresentation(app, true);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Intent intent = new Intent(app, ConnectActivity.class).putExtra("action_type", (short) 1);
        activity = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
        return shown();
    }

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** The choice screen stays until the user taps its email field, which opens the form. */
    private SignupFragment openSignupForm(int role) {
        View email = ((ConnectTypeFragment) open(role)).email;
        assertTrue(activity.getWindow().getDecorView().isInTouchMode());
        assertFalse(email.hasFocus());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            email.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        return (SignupFragment) shown();
    }

    private void fill(SignupFragment form, String email, String password, String confirm, String lastName) {
        form.emailAddress.setText(email);
        form.password.setText(password);
        form.passwordConfirm.setText(confirm);
        form.firstName.setText("Jeanne");
        form.lastName.setText(lastName);
        form.phoneNumber.setText("0601020304");
        form.addressStreet.setText("3 rue Haute");
        form.addressCity.setText("Lyon");
        form.addressPostCode.setText("69001");
    }

    /** Taps a view, then lets the main looper run (ButterKnife's debounce re-enables clicks there). */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String submitAndWaitForToast(int submitId) throws Exception {
        ShadowToast.reset();
        activity.findViewById(submitId).performClick();
        assertTrue("progress dialog shows while the request runs", ShadowDialog.getLatestDialog().isShowing());
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A babysitter signs up by email; the account reaches the server, the session is stored, her profile editor opens. */
    @Test
    public void signUpByEmail() throws Exception {
        SignupFragment form = openSignupForm(2);
        fill(form, "jeanne@example.com", "secret1", "secret1", "Martin");
        form.serviceType.setSelection(1);
        form.acceptTCCheckbox.setChecked(true);

        assertEquals(app.getString(R.string.login_success_toast), submitAndWaitForToast(R.id.submit));

        JsonObject user = server.userByEmail("jeanne@example.com");
        assertEquals("service_provider", user.get("type").getAsString());
        assertEquals("Martin", user.get("lastname").getAsString());
        assertEquals(2, user.getAsJsonArray("services").get(0).getAsJsonObject().get("id").getAsInt());
        assertNull(server.lastCall().authorization);
        assertTrue(UserPrefs.isConnected(app));
        assertEquals(user.get("id").getAsLong(), UserPrefs.getUserId(app));
        assertNotNull(UserPrefs.getToken(app));
        assertEquals(2, UserPrefs.getRole(app));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getShortExtra("action_type", (short) 0));
        assertTrue(activity.isFinishing());
    }

    /** Error path: an address already used (HTTP 500) is told to the user, who stays on the form, disconnected. */
    @Test
    public void signUpWithUsedEmail() throws Exception {
        server.addUser(1, "jeanne@example.com", "other", "Jeanne");
        SignupFragment form = openSignupForm(1);
        fill(form, "jeanne@example.com", "secret1", "secret1", "Martin");
        form.acceptTCCheckbox.setChecked(true);

        assertEquals(app.getString(R.string.signup_error_email_address_already_used), submitAndWaitForToast(R.id.submit));
        assertEquals("/servicerequesters", server.lastCall().path);
        assertFalse(UserPrefs.isConnected(app));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** Rules: the email pattern, non-empty fields, matching passwords, then the terms box, before anything is sent. */
    @Test
    public void signUpFormRules() throws Exception {
        SignupFragment form = openSignupForm(1);
        fill(form, "jeanne@example", "secret1", "secret2", "");
        form.acceptTCCheckbox.setChecked(true);
        click(R.id.submit);
        assertNotNull(form.emailAddress.getError());
        assertNotNull(form.passwordConfirm.getError());
        assertNotNull(form.lastName.getError());
        assertNull(form.firstName.getError());
        assertNull(form.password.getError());

        fill(form, "jeanne.martin@mail.example.fr", "secret1", "secret1", "Martin");
        form.acceptTCCheckbox.setChecked(false);
        ShadowToast.reset();
        click(R.id.submit);
        assertNull(form.emailAddress.getError());
        assertNull(form.passwordConfirm.getError());
        assertEquals(app.getString(R.string.signup_need_accept_tc), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.calls().isEmpty());
    }

    /** The profile Facebook returns fills the sign-up form and the Facebook session is closed. */
    @Test
    public void signUpFormFromFacebook() throws Exception {
        ConnectTypeFragment type = (ConnectTypeFragment) open(2);
        JSONObject profile = new JSONObject().put("email", "jeanne@example.com").put("first_name", "Jeanne").put("last_name", "Martin");

        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("token", "0000000000", "42", null, null, null, null, null));
        new FacebookProfileCallback(type).onCompleted(profile, null);

        SignupFragment form = (SignupFragment) shown();
        assertEquals("jeanne@example.com", form.emailAddress.getText().toString());
        assertEquals("Jeanne", form.firstName.getText().toString());
        assertEquals("Martin", form.lastName.getText().toString());
        assertEquals(View.VISIBLE, form.serviceType.getVisibility());
        assertNull(com.facebook.AccessToken.getCurrentAccessToken());
    }

    /** The device's Google account fills the sign-up form; without one, the failure is told and the choice stays. */
    @Test
    public void signUpFormFromGoogle() throws Exception {
        ConnectTypeFragment type = (ConnectTypeFragment) open(1);
        ShadowToast.reset();
        click(R.id.connect_google);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(type, shown());

        Account account = new Account("jeanne@example.com", "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountManager.get(app).setUserData(account, "givenName", "Jeanne");
        AccountManager.get(app).setUserData(account, "familyName", "Martin");
        click(R.id.connect_google);

        SignupFragment form = (SignupFragment) shown();
        assertEquals("jeanne@example.com", form.emailAddress.getText().toString());
        assertEquals("Jeanne", form.firstName.getText().toString());
        assertEquals("Martin", form.lastName.getText().toString());

        activity.onBackPressed(); // back to the choice screen, which stays
        assertEquals(type, shown());
        assertFalse(activity.isFinishing());
    }

    /** A wrong password is refused with the error toast; the right one logs in, syncs purchases with the store, then routes. */
    @Test
    public void logInThenPurchaseSync() throws Exception {
        long id = server.addUser(2, "jeanne@example.com", "secret1", "Jeanne").get("id").getAsLong();
        open(2);
        click(R.id.already_have_account);
        LoginFragment login = (LoginFragment) shown();
        login.emailAddress.setText("jeanne@example.com");
        login.password.setText("wrong");

        assertEquals(app.getString(R.string.display_error), submitAndWaitForToast(R.id.submit));
        assertFalse(UserPrefs.isConnected(app));

        login.password.setText("secret1");
        click(R.id.submit);
        AppHost.waitFor(activity::isFinishing);

        assertEquals("/login_check", server.lastCall().path); // unpaid: the sync sends nothing
        assertTrue(UserPrefs.isConnected(app));
        assertEquals(id, UserPrefs.getUserId(app));
        assertTrue(UserPrefs.getLastSubscriptionCheck(app) > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getShortExtra("action_type", (short) 0));
    }

    /** The user goes back from the login screen while the purchase sync runs, and stays where he went. */
    @Test
    public void leavingLoginDuringPurchaseSync() throws Exception {
        server.addUser(2, "jeanne@example.com", "secret1", "Jeanne");
        Fragment type = open(2);
        click(R.id.already_have_account);
        LoginFragment login = (LoginFragment) shown();
        login.emailAddress.setText("jeanne@example.com");
        login.password.setText("secret1");
        List<Runnable> background = AppHost.holdBackgroundTasks();
        click(R.id.submit);
        background.remove(0).run(); // the login request
        AppHost.waitFor(() -> !background.isEmpty()); // the purchase sync, once billing is set up
        activity.onBackPressed();
        assertEquals(type, shown());
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserPrefs.isConnected(app));
        assertEquals(type, shown());
        assertFalse(activity.isFinishing());
    }

    /** An unknown address gets the failure toast; a known one reaches the server and shows the success view. */
    @Test
    public void forgottenPassword() throws Exception {
        server.addUser(1, "jeanne@example.com", "secret1", "Jeanne");
        open(1);
        click(R.id.already_have_account);
        shown();
        click(R.id.forgot_password);
        ForgottenPasswordFragment forgotten = (ForgottenPasswordFragment) shown();

        forgotten.emailAddress.setText("nobody@example.com");
        assertEquals(app.getString(R.string.forgotten_password_send_fail), submitAndWaitForToast(R.id.submit));
        assertEquals(View.VISIBLE, forgotten.formView.getVisibility());

        forgotten.emailAddress.setText("jeanne@example.com");
        click(R.id.submit);
        AppHost.waitFor(() -> forgotten.successView.getVisibility() == View.VISIBLE);
        assertEquals("/users/requests/passwords", server.lastCall().path);
        assertTrue(server.lastCall().body.contains("jeanne@example.com"));
        assertEquals(View.GONE, forgotten.formView.getVisibility());
        assertEquals(View.VISIBLE, forgotten.closeButton.getVisibility());
    }
}
