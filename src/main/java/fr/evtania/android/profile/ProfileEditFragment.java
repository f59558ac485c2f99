/*
 * Edits a user's profile through an HTML form in a WebView and saves it through the API. The page
 * is chosen by role, and once it loads, the user's profile data is pushed into it by script.
 * Tapping submit asks the page for its form data. The data comes back as JSON through the
 * JavaScript bridge into processNewData, is parsed into ProfileFormData, turned into a
 * ProviderUpdateRequest on the UI thread and sent with UpdateUserTask. ProfileSaveCallback and
 * ProfileStateProvider share the saving flag with this fragment to switch between the progress and
 * content states.
 */
package fr.evtania.android.profile;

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

import java.util.ArrayList;
import java.util.Collections;

import fr.evtania.android.BaseWebviewFragment;
import fr.evtania.android.R;
import fr.evtania.android.RoleUtils;
import fr.evtania.android.TitledFragment;
import fr.evtania.android.UserPrefs;
import fr.evtania.android.account.AccountEditFragment;
import fr.evtania.android.api.ApiClient;
import fr.evtania.android.api.AvailabilityRequest;
import fr.evtania.android.api.UpdateUserTask;
import fr.evtania.android.api.ProviderUpdateRequest;
import fr.evtania.android.api.User;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.StateLayout;
import fr.evtania.android.ui.StateLayoutBuilder;

public class ProfileEditFragment extends BaseWebviewFragment implements TitledFragment {
    public static final String TAG = ProfileEditFragment.class.getSimpleName();

    /**
     * Parsed from the arguments in onCreate and left null when there are none. It is replaced by
     * the current user after a return from account editing.
     */
    private User user;
    /**
     * Set when leaving for account editing. onCreateView clears it and reloads the user, because
     * the view is rebuilt when the back stack returns here.
     */
    private boolean reloadUser = false;

    StateLayout emptyLayout;
    /**
     * Set to true by ProfileSaveCallback from the start of the request until its result arrives.
     * While it is true, ProfileStateProvider reports PROGRESS.
     */
    boolean saving = false;

    /**
     * The user is passed as JSON from ApiClient's Gson, the same configuration onCreate uses to
     * read it back.
     */
    public static ProfileEditFragment newInstance(User user) {
        ProfileEditFragment f = new ProfileEditFragment();

        Bundle args = new Bundle();
        args.putString("user", ApiClient.createGson().toJson(user));
        f.setArguments(args);

        return f;
    }

    private void saveProfile(ProfileFormData formData) {
        final ProviderUpdateRequest req = new ProviderUpdateRequest(user.getRole(), user.id);
        req.description = formData.description;
        try {
            // A null value stays null. Text that is not an integer, such as "2a", only prints the
            // stack trace and leaves the field as the request constructor set it.
            req.nbChildrenKept = formData.nbChildrenKept != null ? Integer.parseInt(formData.nbChildrenKept) : null;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        req.ageChildrenKept = formData.ageChildrenKept;
        // Only the exact string "1" gives true; null, "0" or any other text gives false.
        req.conveyed = formData.conveyed != null && formData.conveyed.equals("1");
        req.degree = formData.degree;
        req.firstLanguage = formData.language1;
        if (formData.availabilities != null) {
            req.availabilities = new ArrayList<>();
            // Each checked cell becomes an availability coded "column.row", both 1-based
            for (int i = 1; i - 1 < formData.availabilities.size(); i++) {
                for (int j = 1; j - 1 < formData.availabilities.get(i - 1).size(); j++) {
                    if (formData.availabilities.get(i - 1).get(j - 1) == 1) {
                        req.availabilities.add(new AvailabilityRequest(j + "." + i));
                    }
                }
            }
        }
        req.services = formData.services;

        // The task reports its start and its result to ProfileSaveCallback, which drives the
        // saving flag.
        new UpdateUserTask(getContext(), new ProfileSaveCallback(this)).execute(req);
    }

    @Override
    public String getTitle() {
        // Your own profile gets the fixed title, another user's profile gets their first name, and
        // a null user gets the generic profile title.
        return isOwnProfile() ? getString(R.string.fragment_title_user_my_profile)
                : user != null ? user.firstName
                : getString(R.string.fragment_title_user_profile);
    }

    @Override
    protected String getPageName() {
        // Role 1 loads the parent page; any other role loads the professional page.
        return user.getRole() == 1 ? "edit-profile-parent.html" : "edit-profile-pro.html";
    }

    @Override
    protected void onPageFinished() {
        pushProfileToWebView();
        // Refresh the state layout one second later
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                emptyLayout.updateVisibility();
            }
        }, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null)
            user = ApiClient.createGson().fromJson(getArguments().getString("user"), User.class);

        emptyLayout = new StateLayoutBuilder()
                .contentViewId(R.id.webview)
                .stateController(new ProfileStateProvider(this))
                .build();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_profile_edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        emptyLayout.attach((ViewGroup) rootView);

        if (reloadUser) {
            reloadUser = false;
            user = RoleUtils.getCurrentUser(getContext());
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.submit:
                requestDataFromWebView();
                return (true);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getContext(), "Éditer mon profil");
    }

    @JavascriptInterface
    public void AndroidCallAccount() {
        // The flag is set first so that the user is reloaded when this fragment's view is
        // recreated after the account screen is popped.
        reloadUser = true;
        getFragmentManager().beginTransaction()
                .replace(R.id.container, AccountEditFragment.newInstance(user))
                .addToBackStack(null)
                .commit();
    }

    private void pushProfileToWebView() {
        // The setProfileData call is built twice, once for the log and once to run, with the same
        // arguments from ProfileFragment.buildProfileArgs.
        Log.d(TAG, "javascript:window.BabysitterEditView.setProfileData(" + toJsArgs(ProfileFragment.buildProfileArgs(user, getContext())) + ");");
        webView.loadUrl("javascript:window.BabysitterEditView.setProfileData(" + toJsArgs(ProfileFragment.buildProfileArgs(user, getContext())) + ");");
    }

    private boolean isOwnProfile() {
        return user != null && UserPrefs.isConnected(getContext())
                && UserPrefs.getUserId(getContext()) == user.id;
    }

    private void requestDataFromWebView() {
        // This starts the round trip: the page reads its form with getProfileData and passes the
        // result to Android.processNewData, which matches the bridge method below.
        webView.loadUrl("javascript:Android.processNewData(window.BabysitterEditView.getProfileData());");
    }

    @JavascriptInterface
    public void processNewData(String dataJson) {
        Log.d(TAG, "DATA : " + dataJson);
        final ProfileFormData formData = ApiClient.createGson().fromJson(dataJson, ProfileFormData.class);
        // Null entries are dropped, and a list left empty becomes null, so the request then
        // carries no services.
        if (formData.services != null) {
            formData.services.removeAll(Collections.singleton(null));
            if (formData.services.isEmpty()) {
                formData.services = null;
            }
        }
        // Bridge methods run off the UI thread, so the save and its UI updates are posted to it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                saveProfile(formData);
            }
        });
    }
}
