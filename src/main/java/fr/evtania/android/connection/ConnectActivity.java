/*
 * Hosts the connect and login flow. onCreate reads action_type and two presence flags from the
 * launching intent, then adds a ConnectTypeFragment or LoginFragment to the container and may open
 * a contact presentation for result. Once the user is connected, routeUser either returns a result
 * to the caller or sends the user on to the next screen. onActivityResult handles three request
 * codes: 1 from the upgrade screen, 2 forwarded to the hosted ConnectTypeFragment, and 3 from the
 * contact presentation.
 */
package fr.evtania.android.connection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.evtania.android.HomeActivity;
import fr.evtania.android.LogoutHelper;
import fr.evtania.android.R;
import fr.evtania.android.RoleUtils;
import fr.evtania.android.UpgradeActivity;
import fr.evtania.android.presentation.ConnectToContactPresentationActivity;
import fr.evtania.android.ui.BaseActivity;
import fr.evtania.android.ui.HomeActivityFragment;

public class ConnectActivity extends BaseActivity {

    public static final String TAG = ConnectActivity.class.getSimpleName();

    /**
     * Always hidden by onCreate, so its click handler is unreachable unless something shows it
     * again.
     */
    @Bind(R.id.debug_reset_app) View debugResetAppButton;

    /**
     * Read from the intent: 1 and 2 choose the first fragment, and 0 (absent) or any other value
     * falls back to ConnectTypeFragment.
     */
    private short actionType;
    /**
     * True whenever the intent carries premium_after_connect, whatever the extra's value; read by
     * routeUser.
     */
    private boolean premiumAfterConnect;
    /**
     * True whenever the intent carries show_connect_to_contact_presentation, whatever its value.
     */
    private boolean showContactPresentation;

    /**
     * action_type 1 selects ConnectTypeFragment in onCreate.
     */
    public static void launchConnectForResult(Activity parent, int requestCode) {
        Intent i = new Intent(parent, ConnectActivity.class);
        i.putExtra("action_type", (short) 1);
        parent.startActivityForResult(i, requestCode);
    }

    public static void launchLoginForResult(Activity parent, int requestCode) {
        Intent i = new Intent(parent, ConnectActivity.class);
        // Value 2 makes onCreate show LoginFragment instead of ConnectTypeFragment.
        i.putExtra("action_type", (short) 2);
        parent.startActivityForResult(i, requestCode);
    }

    /**
     * When started for result, this sets RESULT_OK and finishes; if premium was asked for and the
     * user is not premium, it first opens the upgrade screen (request 1) and finishes when that
     * returns. When not started for result, it sends babysitters to HomeActivity with action_type 4
     * and everyone else to the main screen, and finishes in both cases.
     */
    public void routeUser() {

        if(isStartedForResult()) {
            Log.d("Connect", "is  started for result");
            // Set before the premium check so the caller gets OK even when the upgrade screen runs
            // first; onActivityResult may later replace it with the has_declined_premium data.
            setResult(RESULT_OK);
            if (premiumAfterConnect && !RoleUtils.isPremium(getActivityContext())) {
                Intent premiumIntent = new Intent(getActivityContext(),UpgradeActivity.class);
                startActivityForResult(premiumIntent,1);
            }else {
                finish();
            }
        } else {
            Log.d("Connect", "is not started for result");
            if (RoleUtils.isBabysitter(getActivityContext())) {
                Log.d("Connect", "have to redirecti to edit profile");
                Intent i = new Intent(getActivityContext(), HomeActivity.class);
                i.putExtra("action_type", (short) 4);
                getActivityContext().startActivity(i);
                // Redirect users to edit their profile
            } else {
                Log.d("Connect", "not a babysitter");
                RoleUtils.startMainScreen(getActivityContext());
            }

            // Runs after either redirect, so the connect screen leaves the back stack on both
            // branches.
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The upgrade screen returned. If the user cancelled, the caller still gets RESULT_OK, now
        // carrying has_declined_premium set to true. Any other result keeps the RESULT_OK that
        // routeUser set. Finishes in both cases.
        if(requestCode == 1){
            if(resultCode == RESULT_CANCELED) {
                Intent resultData = new Intent();
                resultData.putExtra("has_declined_premium", true);
                setResult(RESULT_OK, resultData);
            }

            finish();
        }

        // ConnectTypeFragment starts its Google resolution with request 2 on this activity, so the
        // result lands here and is passed on to the fragment in the container. If that fragment is
        // missing (null) or is another type such as LoginFragment, the exception is printed and
        // the result is dropped.
        if (requestCode == 2) {
            try {
                ConnectTypeFragment fragment = (ConnectTypeFragment) getFragmentManager().findFragmentById(R.id.container);
                fragment.onResolutionResult(requestCode, resultCode, data);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        // Cancelling the contact presentation cancels the whole connect flow for the caller. Any
        // other result leaves this screen open.
        if (requestCode == 3) {
            if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_login);

        ButterKnife.bind(this);

        // Stays 0, which selects ConnectTypeFragment, when there is no intent.
        actionType = 0;
        if(getIntent() != null) {
            // getShortExtra only reads a value stored as a short, as the launch helpers store it.
            // A value put as an int reads back as the default 0.
            actionType = getIntent().getShortExtra("action_type", (short) 0);

            premiumAfterConnect = getIntent().hasExtra("premium_after_connect");

            showContactPresentation = getIntent().hasExtra("show_connect_to_contact_presentation");
        }

        debugResetAppButton.setVisibility(View.GONE);

        // Only on a fresh start. After recreation the fragment manager restores the fragment, and
        // the presentation is not opened again.
        if (savedInstanceState == null) {
            HomeActivityFragment fragmentToAdd;
            switch (actionType) {
                case 1:
                    fragmentToAdd = new ConnectTypeFragment();
                    break;
                case 2:
                    fragmentToAdd = new LoginFragment();
                    break;
                default:
                    fragmentToAdd = new ConnectTypeFragment();
            }

            getFragmentManager().beginTransaction().add(R.id.container, fragmentToAdd).commit();

            if (showContactPresentation) {
                Intent i = new Intent(getActivityContext(), ConnectToContactPresentationActivity.class);
                // Request 3 brings the presentation's outcome back to onActivityResult.
                startActivityForResult(i, 3);
            }
        }
    }

    @OnClick(R.id.debug_reset_app)
    public void onDebugResetAppButtonClicked() {
        LogoutHelper.logout(getActivityContext());
    }

}
