/*
 * Main screen: a navigation drawer beside one fragment container. Drawer items, the header and the
 * terms link each pop the "drawer_home" entry and everything above it, then push a new entry with
 * that name, so back from any drawer screen returns to the starting fragment. Every back stack
 * change calls updateTitle, which shows a titled fragment's title or else the logo. Activity
 * results with request code 1 refresh the drawer, and code 2 also goes to the UpgradeFragment on
 * screen. drawerToggle is built in onCreate and must exist before the configuration and menu
 * callbacks use it.
 */
package fr.evtania.android;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.Tracker;

import fr.evtania.android.account.AccountFragment;
import fr.evtania.android.api.User;
import fr.evtania.android.connection.ConnectActivity;
import fr.evtania.android.messenger.ConversationsListFragment;
import fr.evtania.android.profile.ProfileEditFragment;
import fr.evtania.android.profile.ProfileFragment;
import fr.evtania.android.ui.BaseActivity;
import fr.evtania.android.ui.HomeActivityFragment;

public class HomeActivity extends BaseActivity implements
        FragmentManager.OnBackStackChangedListener,
        OnHeaderClickListener,
        OnDrawerItemSelectedListener {

    public static final String TAG = HomeActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.title_logo)
    View titleLogo;
    @Bind(R.id.drawer_container)
    DrawerLayout drawerContainer;
    @Bind(R.id.drawer)
    RecyclerView drawer;
    /**
     * Links the toolbar's home button to the drawer; it is synced after restore and on
     * configuration changes.
     */
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Start mode read from the launching intent's action_type extra; 0 keeps the home fragment and
     * 4 opens profile editing.
     */
    private short actionType = 0;
    Tracker tracker;

    @OnClick(R.id.cgu)
    protected void onTermsAndConditionsClick() {
        // Pops any drawer screen first, so the terms page replaces it instead of stacking on top.
        getFragmentManager().popBackStack("drawer_home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction()
                .replace(R.id.container, new TermsFragment())
                .addToBackStack("drawer_home")
                .commit();
        drawerContainer.closeDrawers();
    }

    @OnClick(R.id.unsubscribe)
    protected void onUnsubscribeClick() {
        // Only a signed-in user has an email and id to put in the request; anyone else gets a
        // toast.
        if (UserPrefs.isConnected(getContext())) {
            // user de l'utilisateur connecté
            final User user = RoleUtils.getCurrentUser(getContext());
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // set the type to 'email'
            emailIntent.setType("message/rfc822");
            String to[] = {"contact@nestly.example"};
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
            // the mail subject
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Demande de désinscription");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Je souhaite me désinscrire de la plateforme Nestly. Voici mon identifiant client : " + user.email + " (ID" + user.id + ")");
            try {
                // The chooser lets the user pick a mail app; with none installed, startActivity
                // throws and the toast explains why.
                startActivity(Intent.createChooser(emailIntent, "Demande de désinscription"));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(HomeActivity.this, "Vous n'avez pas de client mail installé.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(HomeActivity.this, "Vous n'êtes pas connecté", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDrawerItemSelected(DrawerMenuItem item) {
        // Stays null when no new fragment should be shown.
        HomeActivityFragment fragment = null;

        switch (item.id) {
            case 1:
                // Skips recreating the home screen when it is already in the container; the pop
                // below still runs.
                if (!(getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment)) {
                    fragment = new HomeFragment();
                }
                break;
            case 2:
                // Connect and login open another activity with request code 1, whose OK result
                // refreshes the drawer; both return early and leave the back stack as it is.
                ConnectActivity.launchConnectForResult(this, 1);
                drawerContainer.closeDrawers();
                return;
            case 3:
                ConnectActivity.launchLoginForResult(this, 1);
                drawerContainer.closeDrawers();
                return;
            case 4:
                fragment = ProfileFragment.newInstance(getContext());
                break;
            case 5:
                try {
                    // If checkPermission returns false, no fragment is pushed. If it throws,
                    // reason 1 sends the user to connect with request code 1, any other reason
                    // shows a toast, and both return without touching the back stack.
                    if (RoleUtils.checkPermission(getContext(), (short) 5)) {
                        fragment = new ConversationsListFragment();
                    }
                } catch (AccessDeniedException e) {
                    switch (e.getReason()) {
                        case 1:
                            drawerContainer.closeDrawers();
                            startActivityForResult(new Intent(getContext(), ConnectActivity.class), 1);
                            return;
                        default:
                            Toast.makeText(getContext(), R.string.toast_default_unallowed_message, Toast.LENGTH_SHORT).show();
                            return;
                    }
                }
                break;
            case 6:
                fragment = new ContactsFragment();
                break;
            case 7:
                fragment = new AccountFragment();
                break;
            case 8:
                try {
                    // Same permission flow as item 5, checked with code 1 instead of 5.
                    if (RoleUtils.checkPermission(getContext(), (short) 1)) {
                        fragment = new TipsFragment();
                    }
                } catch (AccessDeniedException e) {
                    switch (e.getReason()) {
                        case 1:
                            drawerContainer.closeDrawers();
                            startActivityForResult(new Intent(getContext(), ConnectActivity.class), 1);
                            return;
                        default:
                            Toast.makeText(getContext(), R.string.toast_default_unallowed_message, Toast.LENGTH_SHORT).show();
                            return;
                    }
                }
                break;
            case 9:
                // Signed-out users go to connect with a flag asking for premium after connecting;
                // the stack still pops and the drawer closes, since no fragment is set.
                if (!UserPrefs.isConnected(getContext())) {
                    Intent intent = new Intent(getContext(), ConnectActivity.class);
                    intent.putExtra("premium_after_connect", true);
                    startActivityForResult(intent, 1);
                } else {
                    fragment = new UpgradeFragment();
                }
                break;
            case 10:
                // Items 10 and 11 both log out and return without closing the drawer.
                LogoutHelper.logout(getContext());
                return;
            case 11:
                LogoutHelper.logout(getContext());
                return;
            default:
                // Any id outside 1 to 11 only shows a toast naming the item and its id.
                Toast.makeText(getContext(), "No action found for item " + getString(item.titleResId) + " (id " + item.id + ")", Toast.LENGTH_SHORT).show();
                return;
        }

        // clear the back stack and restart home navigation for that item
        getFragmentManager().popBackStack("drawer_home", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // fragment is null when home is already shown, when a permission check returned false, or
        // when item 9 started the connect flow.
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    // new fragment
                    .replace(R.id.container, fragment)
                            // add the new fragment to the back stack
                    .addToBackStack("drawer_home")
                            // transaction
                    .commit();
        }

        drawerContainer.closeDrawers();
    }

    public void setTitleText(String text) {
        // Hides the logo so that text and logo never show together.
        titleLogo.setVisibility(View.GONE);
        titleText.setText(text);
        titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHeaderClick() {
        // Opens the signed-in user's own profile, using the stored id and role.
        ProfileFragment profile = ProfileFragment.newInstance(UserPrefs.getUserId(getContext()), UserPrefs.getRole(getContext()));
        // clear the back stack and restart home navigation for that item
        getFragmentManager().popBackStack("drawer_home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction()
                // new fragment
                .replace(R.id.container, profile)
                        // add the new fragment to the back stack
                .addToBackStack("drawer_home")
                        // transaction
                .commit();

        drawerContainer.closeDrawers();
    }

    public void updateTitle() {
        final Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        // With an empty container, the title is left as it was.
        if (fragment == null) {
            return;
        }
        // Fragments that don't provide a title get the logo instead.
        if (fragment instanceof TitledFragment) {
            setTitleText(((TitledFragment) fragment).getTitle());
        } else {
            titleText.setVisibility(View.GONE);
            titleLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Assumes the drawer's adapter is the DrawerAdapter set in onCreate.
     */
    public void refreshDrawer() {
        ((DrawerAdapter) getDrawer().getAdapter()).refreshAndNotify();
    }

    public RecyclerView getDrawer() {
        return drawer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() ACTIVITY");
        // Request 1 also falls to the else branch below, so super still receives it after the
        // drawer refresh.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ((DrawerAdapter) drawer.getAdapter()).refreshAndNotify();
        }
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                ((DrawerAdapter) drawer.getAdapter()).refreshAndNotify();
            }
            UpgradeFragment fragment = null;
            try {
                // A different fragment in the container throws ClassCastException, which is caught
                // and leaves fragment null, so the result is only forwarded to an UpgradeFragment.
                fragment = (UpgradeFragment) getFragmentManager().findFragmentById(R.id.container);
            }
            catch (ClassCastException e) {
                e.printStackTrace();
            }
            if (fragment != null) {
                fragment.handleActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackStackChanged() {
        updateTitle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Reset on each creation before the intent is read, so it stays 0 when no extra is given.
        actionType = 0;

        setSupportActionBar(toolbar);

        drawer.setHasFixedSize(true);
        drawer.setAdapter(new DrawerAdapter(getContext(), this, this));
        drawer.setLayoutManager(new LinearLayoutManager(getContext()));

        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerContainer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerContainer.setDrawerListener(drawerToggle);

        EvtaniaApplication application = (EvtaniaApplication) getApplication();
        tracker = application.getTracker();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        HomeActivityFragment home = new HomeFragment();
        if (this.getIntent() != null) {
            actionType = this.getIntent().getShortExtra("action_type", (short) 0);
            Log.d("actionType", String.valueOf(actionType));
        }

        // Runs only on first creation: after a recreation, the fragment manager restores the
        // container itself, and adding again would duplicate it. The first fragment is added
        // without a back stack entry, so back from it leaves the activity.
        if (savedInstanceState == null) {
            switch (actionType) {
                case 4:
                    home = ProfileEditFragment.newInstance(RoleUtils.getCurrentUser(getContext()));
                    break;
                default:
                    break;
            }
            getFragmentManager().beginTransaction().add(R.id.container, home).commit();
        }

        getFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the toolbar home button to open or close the drawer; other
        // items go to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer's open state once the restored state has
        // been applied.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //send analytics launched from this activity
        tracker.setScreenName("Home");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        Log.d(TAG, "send analytics");
    }
}
