/*
 * Shows a user's profile in a web page. A FetchUserTask fetches the User. Once the fetch has
 * answered and the page has loaded, updateWebView passes the positional array from
 * buildProfileArgs to the page's JavaScript. The fetch result and the page load can arrive in
 * either order, so onResult and onPageFinished each check the other condition. The StateLayout
 * picks progress, empty or content from dataLoaded, profile and isLoaded. Page buttons call the
 * @JavascriptInterface methods, which post runnables to the UI thread to message, call, toggle a
 * local contact or open ratings. Leaving for the edit, ratings or review screens sets
 * refreshOnReturn, so the profile is fetched again when the view is recreated.
 */
package fr.evtania.android.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import fr.evtania.android.EvtaniaApplication;
import fr.evtania.android.BaseWebviewFragment;
import fr.evtania.android.HomeActivity;
import fr.evtania.android.R;
import fr.evtania.android.TitledFragment;
import fr.evtania.android.UserPrefs;
import fr.evtania.android.RoleUtils;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.AvailabilityResponse;
import fr.evtania.android.api.FetchUserTask;
import fr.evtania.android.api.ProfileRequest;
import fr.evtania.android.api.ServiceTypeRef;
import fr.evtania.android.api.User;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.ContactCallback;
import fr.evtania.android.ui.ContactNavigator;
import fr.evtania.android.ui.ContactResult;
import fr.evtania.android.ui.StateLayout;
import fr.evtania.android.ui.StateLayoutBuilder;

import greendao.Contact;
import greendao.ContactDao;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Years;

public class ProfileFragment extends BaseWebviewFragment implements ApiCallback<User>, ContactCallback, TitledFragment {
    /**
     * Tag to use in Logcat
     */
    public static final String TAG = ProfileFragment.class.getSimpleName();

    /**
     * onCreate reads the arguments back under the same "userId" and "userRole" keys.
     */
    public static ProfileFragment newInstance(long userId, short role) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        args.putShort("userRole", role);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment for the signed-in user from the id and role stored in preferences.
     */
    public static ProfileFragment newInstance(final Context context) {
        return newInstance(UserPrefs.getUserId(context),
                UserPrefs.getRole(context));
    }

    /**
     * Each index is a fixed position in the setProfileData call, so reordering or resizing shifts
     * every later argument on the page side. Slots stay null when birthDate or receivedRatings is
     * missing, and flags are encoded as 1 or 0.
     */
    public static Object[] buildProfileArgs(final User user, final Context context) {
        Object[] args = new Object[24];
        args[0] = user.firstName;
        if (user.birthDate != null) {
            // Counts whole years only, so a birthday still ahead this year is not counted yet.
            args[1] = Years.yearsBetween(new LocalDate(user.birthDate), new LocalDate()).getYears();
        }
        args[2] = user.getServicesLabel(context.getResources());
        args[3] = user.getLocationLabel();
        args[4] = user.email;
        args[5] = user.hasTelephone() ? user.telephone : null;
        // A null available is sent as 0, the same as false.
        args[6] = user.available != null && user.available ? 1 : 0;
        args[7] = user.rating;
        if (user.receivedRatings != null) {
            args[8] = user.receivedRatings.size();
        }
        args[9] = user.isEmailValid() ? 1 : 0;
        args[10] = user.premium ? 1 : 0;
        args[11] = user.description;
        args[12] = user.nbChildrenKept;
        args[13] = user.ageChildrenKept;
        args[14] = user.conveyed;
        args[15] = user.degree;
        args[16] = user.getLanguagesLabel();
        // Gathers the day codes, which are matched below in the form "day.row".
        List<String> availabilities = new ArrayList<>();
        if (user.availabilities != null) {
            for (AvailabilityResponse p_Availability : user.availabilities) {
                availabilities.add(p_Availability.day);
            }
        }
        // 3 rows of 7 days, 1 where "day.row" is among the availabilities
        Object[] availabilityGrid = new Object[3];
        for (int i = 1; i <= 3; i++) {
            Object[] dayList = new Object[7];
            for (int j = 1; j <= 7; j++) {
                // Example: with i=2 and j=3 the code looks for "3.2", and a match sets the second
                // row's third cell to 1.
                dayList[j - 1] = availabilities.contains(j + "." + i) ? 1 : 0;
            }
            availabilityGrid[i - 1] = dayList;
        }
        args[17] = availabilityGrid;
        args[18] = user.getAvatarOrDefault();
        args[19] = user.latitude;
        args[20] = user.longitude;
        List<Integer> ids = new ArrayList<>();
        if (user.services != null) {
            for (ServiceTypeRef p_Ref : user.services) {
                ids.add(p_Ref.serviceTypeId);
            }
        }
        // Sent as an Integer array of the service type ids, which is empty when services is null.
        args[21] = ids.toArray(new Integer[ids.size()]);
        // Marks whether the local database already holds a contact with this user's remote id;
        // toggleContact changes this state.
        args[22] = Contact.existsWithRemoteId(EvtaniaApplication.daoSessionFrom(context), user.id) ? 1 : 0;
        args[23] = user.certified != null && user.certified ? 1 : 0;
        return args;
    }

    /**
     * Switches between progress, empty and web content, using ViewStateProvider for the decision.
     */
    StateLayout stateManager;
    /**
     * Stays null until a fetch succeeds; it is cleared again when refreshOnReturn is consumed.
     */
    User profile;
    /**
     * Role 2 selects the pro page in getPageName.
     */
    short userRole;
    long userId;
    /**
     * Set before this fragment is replaced by another one and consumed in onCreateView to force a
     * new fetch.
     */
    private boolean refreshOnReturn;
    /**
     * Last request reported by ContactNavigator, handed back to it in onActivityResult.
     */
    private ContactResult actionRequest;
    /**
     * True once the current fetch has answered, on success or failure. It is reset in onRequestStarted and
     * when refreshOnReturn is consumed.
     */
    boolean dataLoaded;

    public ProfileFragment() {
    }

    /**
     * Needs a non-null profile and a loaded page; both callers check these first.
     */
    private void updateWebView() {
        Log.d(TAG, "javascript:window.BabysitterView.setProfileData(" + toJsArgs(buildProfileArgs(profile, getContext())) + ");");
        webView.loadUrl("javascript:window.BabysitterView.setProfileData(" + toJsArgs(buildProfileArgs(profile, getContext())) + ");");
        // On the viewer's own profile, the message, phone and contact buttons are hidden.
        boolean mustHideContactButton = profile.id == UserPrefs.getUserId(getContext());
        if (mustHideContactButton) {
            webView.loadUrl("javascript:window.BabysitterView.hideMessageButton();");
            webView.loadUrl("javascript:window.BabysitterView.hidePhoneButton();");
            webView.loadUrl("javascript:window.BabysitterView.hideContactButton();");
        }
        // Hides the phone button for anyone without a telephone, even if the own-profile branch
        // already hid it.
        if (!profile.hasTelephone()) {
            webView.loadUrl("javascript:window.BabysitterView.hidePhoneButton();");
        }
    }

    /**
     * Compares against the userId argument rather than profile.id, so it gives an answer before
     * the fetch returns.
     */
    private boolean isOwnProfile() {
        return UserPrefs.isConnected(getContext()) && UserPrefs.getUserId(getContext()) == userId;
    }

    /**
     * The WebView calls bridge methods off the UI thread, so each of them posts a runnable to the
     * UI thread.
     */
    @JavascriptInterface
    public void AndroidAddContact() {
        getActivity().runOnUiThread(new AddContactRunnable(this));
    }

    @JavascriptInterface
    public void AndroidCallMessage() {
        getActivity().runOnUiThread(new SendMessageRunnable(this));
    }

    @JavascriptInterface
    public void AndroidCallPhone() {
        getActivity().runOnUiThread(new CallPhoneRunnable(this));
    }

    @JavascriptInterface
    public void AndroidCallRating() {
        getActivity().runOnUiThread(new OpenRatingsRunnable(this));
    }

    @Override
    public String getTitle() {
        // The own-profile check needs no fetched data; a first name appears only after a
        // successful fetch.
        if (isOwnProfile()) {
            return getString(R.string.fragment_title_user_my_profile);
        } else if (profile != null) {
            return profile.firstName;
        } else {
            return getString(R.string.fragment_title_user_profile);
        }
    }

    @Override
    public void onResult(ApiResult<User> result) {
        // Skipped once the fragment is detached. dataLoaded is set on failure too, so the state
        // layout can leave the progress state.
        if (isAdded()) {
            dataLoaded = true;
            if (result.isSuccess()) {
                profile = result.getValue();
                // Rebuilding the menu lets onPrepareOptionsMenu enable edit and rate now that a
                // profile exists.
                getActivity().invalidateOptionsMenu();
                try {
                    ((HomeActivity) getActivity()).updateTitle();
                } catch (ClassCastException p_E) {
                    p_E.printStackTrace();
                }
                // If the page is still loading, onPageFinished pushes the data once it finishes.
                if (isLoaded()) {
                    updateWebView();
                    new Handler().postDelayed(new DelayedRefreshRunnable(this), 1000);
                }
            } else {
                result.showErrorToast(getContext());
                // The page may have loaded first, so the empty state shows now.
                stateManager.updateVisibility();
            }
        }
    }

    @Override
    public void onResult(ContactResult p_Result) {
        // Kept so onActivityResult can hand the same request back to ContactNavigator.
        this.actionRequest = p_Result;
    }

    @Override
    protected String getPageName() {
        // Any role other than 2 gets the parent page.
        return userRole == 2 ? "pro.html" : "parent.html";
    }

    @Override
    protected void onPageFinished() {
        // If the fetch has not answered yet, onResult pushes the data later instead.
        if (dataLoaded) {
            if (profile != null) {
                updateWebView();
                new Handler().postDelayed(new DelayedReloadRunnable(this), 1000);
            } else {
                // A fetch that answered without a profile leaves the empty state.
                stateManager.updateVisibility();
            }
        }
    }

    /**
     * Does nothing on the viewer's own profile; for others it marks refreshOnReturn so coming back
     * fetches the profile again.
     */
    public void openRatings() {
        if (!isOwnProfile()) {
            refreshOnReturn = true;
            getFragmentManager().beginTransaction().replace(R.id.container, RatingsFragment.newInstance(profile)).addToBackStack(null)
                    .commit();
        }
    }

    public ContactResult getActionRequest() {
        return actionRequest;
    }

    @Override
    public void onRequestStarted() {
        // Clearing dataLoaded puts the state layout back into progress while the fetch runs.
        dataLoaded = false;
        stateManager.updateVisibility();
    }

    public void sendMessage() {
        // Action code 1 is also what RatingsFragment.messageUser sends.
        ContactNavigator.handleContactAction(this, new ContactResult(profile, (short) 1), this);
    }

    public void callPhone() {
        ContactNavigator.handleContactAction(this, new ContactResult(profile, (short) 2), this);
    }

    /**
     * Deletes the stored contact if one exists, otherwise saves the profile through RoleUtils;
     * either way the page is re-rendered so the contact flag in the arguments changes.
     */
    public void toggleContact() {
        if (Contact.existsWithRemoteId(EvtaniaApplication.daoSessionFrom(getContext()), profile.id)) {
            Contact contact =
                    EvtaniaApplication.daoSessionFrom(getContext()).getContactDao().queryBuilder().where(ContactDao.Properties.userRemoteId.eq(profile.id)).unique();
            contact.delete();
            Toast.makeText(getContext(), R.string.contact_removed, Toast.LENGTH_SHORT).show();
        } else {
            RoleUtils.saveUser(getContext(), profile);
            Toast.makeText(getContext(), R.string.contact_added, Toast.LENGTH_SHORT).show();
        }
        updateWebView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 1 to 3 are forwarded, together with the stored request; other codes
        // are ignored.
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
                ContactNavigator.handleActivityResult(this, getActionRequest(), requestCode, resultCode, this, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            userId = getArguments().getLong("userId");
            userRole = getArguments().getShort("userRole");
        }
        dataLoaded = false;
        // Reset here as well, so a newly created instance never refetches only because of an
        // earlier navigation.
        refreshOnReturn = false;
        // The web view is the content view, and a tap in the empty state starts a new fetch
        // through ReloadClickListener.
        stateManager = new StateLayoutBuilder().contentViewId(R.id.webview).stateController(new ViewStateProvider(this)).emptyClickListener(new ReloadClickListener(this)).build();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater p_Inflater, ViewGroup p_Container, Bundle p_SavedInstanceState) {
        View v = super.onCreateView(p_Inflater, p_Container, p_SavedInstanceState);
        // Returning from edit, ratings or review discards the cached profile and dataLoaded so a new
        // fetch runs. A view restored without the flag keeps the cached profile and skips the
        // fetch.
        if (refreshOnReturn) {
            profile = null;
            dataLoaded = false;
            refreshOnReturn = false;
        }
        // Attached before the fetch starts, because the fetch callbacks call updateVisibility on
        // it.
        stateManager.attach((ViewGroup) v);
        // With no cached profile a fetch starts, and it reports to this fragment as its
        // ApiCallback.
        if (profile == null) {
            new FetchUserTask(getContext(), this).execute(new ProfileRequest(userRole, userId));
        }
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value = true;
        switch (item.getItemId()) {
            case R.id.edit:
                if (isOwnProfile()) {
                    refreshOnReturn = true;
                    // Editing is accepted only on the viewer's own profile; otherwise false
                    // reports the item as not handled.
                    getFragmentManager().beginTransaction().replace(R.id.container, ProfileEditFragment.newInstance(profile)).addToBackStack(null).commit();
                } else {
                    value = false;
                }
                break;
            case R.id.rate:
                refreshOnReturn = true;
                // Relies on profile being non-null; onPrepareOptionsMenu keeps this item disabled
                // until the fetch succeeds.
                getFragmentManager().beginTransaction().replace(R.id.container, SendReviewFragment.newInstance(profile.id)).addToBackStack(null).commit();
                break;
            default:
                value = super.onOptionsItemSelected(item);
        }
        return value;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Edit is shown on the viewer's own profile and enabled only once the profile has loaded.
        menu.findItem(R.id.edit).setVisible(isOwnProfile());
        menu.findItem(R.id.edit).setEnabled(isOwnProfile() && profile != null);
        // Service providers never show the rate item; for other users it is shown on profiles that
        // are not the viewer's and enabled once loaded.
        if(profile != null && profile.isServiceProvider()) {
            menu.findItem(R.id.rate).setVisible(false);
            menu.findItem(R.id.rate).setEnabled(false);
        } else {
            menu.findItem(R.id.rate).setVisible(!isOwnProfile());
            menu.findItem(R.id.rate).setEnabled(!isOwnProfile() && profile != null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports this screen by name to analytics each time the fragment starts.
        AnalyticsHelper.sendScreen(getContext(), "Profil utilisateur");
    }
}
