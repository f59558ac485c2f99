/*
 * Shows the signed-in user's profile in a web page and fetches it with FetchUserTask. The page
 * load and the fetch run independently, and whichever finishes second pushes the user into the
 * page. After a one-second pause, the state layout switches from progress to the page. If the
 * fetch failed, it switches to an empty state with a retry action instead. Choosing edit opens
 * AccountEditFragment and sets refreshOnResume, so the cached user is dropped and fetched again
 * when this view is rebuilt on return.
 */
package fr.evtania.android.account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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

import fr.evtania.android.BaseWebviewFragment;
import fr.evtania.android.R;
import fr.evtania.android.TitledFragment;
import fr.evtania.android.UserPrefs;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.FetchUserTask;
import fr.evtania.android.api.ProfileRequest;
import fr.evtania.android.api.User;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.StateLayout;
import fr.evtania.android.ui.StateLayoutBuilder;

import java.text.SimpleDateFormat;

public class AccountFragment extends BaseWebviewFragment implements ApiCallback<User>, TitledFragment {
    public static final String TAG = AccountFragment.class.getSimpleName();

    /**
     * Cached profile. It is null until a fetch succeeds and is reset to null on return from the
     * edit screen.
     */
    User user;
    StateLayout pageLoader;
    /**
     * False while a fetch runs and true once any result arrives, success or failure. Together with
     * user, it selects the empty state.
     */
    boolean dataLoaded;
    /**
     * Set by the edit action and consumed in onCreateView, which clears user so the profile is
     * fetched again.
     */
    private boolean refreshOnResume;

    /**
     * Builds the twelve setData arguments in the page's positional order: avatar, first name, last
     * name, birth date, location, postal code, city, email, telephone, an always-null slot, then
     * premium and available as 1 or 0. A birth date of 15 March 1990 gives 1990-03-15 with isoDate
     * and 15/03/1990 without it. A missing avatar URL falls back to the default image in the app's
     * assets.
     */
    public static Object[] toScriptArgs(User user, boolean isoDate) {
        String birthDateText = null;
        if (user.birthDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(isoDate ? "y-MM-d" : "d/MM/y");
            birthDateText = sdf.format(user.birthDate);
        }
        return new Object[]{
                user.avatarUrl != null ? user.avatarUrl : "file:///android_asset/default_avatar.png",
                user.firstName,
                user.lastName,
                birthDateText,
                user.location,
                user.postalCode,
                user.city,
                user.email,
                user.telephone,
                null,
                user.premium ? 1 : 0,
                (user.available == null || !user.available) ? 0 : 1
        };
    }

    /**
     * Page JavaScript calls this off the UI thread, so opening the store is posted to the UI
     * thread.
     */
    @JavascriptInterface
    public void AndroidUnsubscribe() {
        getActivity().runOnUiThread(new AccountOpenMarketRunnable(this));
    }

    /**
     * Tries the store app's scheme first and falls back to the store's web page when no activity
     * handles that scheme.
     */
    final void openMarket() {
        final String appPackageName = getContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void pushUserData() {
        Object[] params = toScriptArgs(this.user, false);
        Log.d(TAG, "javascript:window.AccountView.setData(" + toJsArgs(params) + ");");
        this.webView.loadUrl("javascript:window.AccountView.setData(" + toJsArgs(params) + ");");
    }

    @Override
    public void onResult(ApiResult<User> result) {
        // Marked before checking success, so onPageFinished and the state provider treat a failed
        // fetch as finished.
        this.dataLoaded = true;
        if (result.isSuccess()) {
            this.user = result.getValue();

            // If the page has not loaded yet, onPageFinished pushes the data later instead.
            if (isLoaded()) {
                pushUserData();
                new Handler().postDelayed(new AccountPageRefreshRunnable(this), 1000);
            }
        } else {
            result.showErrorToast(getContext());
            // The page may have loaded first, so the empty state with its retry action shows now.
            this.pageLoader.updateVisibility();
        }
    }

    @Override
    protected String getPageName() {
        return "compte.html";
    }

    @Override
    protected void onPageFinished() {
        // While the fetch is still running, onResult does the push. A finished fetch with no user
        // goes straight to the empty state.
        if (this.dataLoaded) {
            if (this.user != null) {
                pushUserData();
                // Let js finish before updating the view state
                new Handler().postDelayed(new AccountPageReloadRunnable(this), 1000);
            } else {
                this.pageLoader.updateVisibility();
            }
        }
    }

    @Override
    public void onRequestStarted() {
        // Clearing dataLoaded puts the layout back into progress while the request runs, retries
        // included.
        this.dataLoaded = false;
        this.pageLoader.updateVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getContext(), "Mon compte");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.dataLoaded = false;
        this.refreshOnResume = false;

        // A signed-out visit pops this screen and creates no loader or retry listener.
        if (!UserPrefs.isConnected(getContext())) {
            getFragmentManager().popBackStack();
        } else {
            this.pageLoader = new StateLayoutBuilder()
                    .contentViewId(R.id.webview)
                    .stateController(new AccountStateProvider(this))
                    .emptyClickListener(new AccountRetryClickListener(this))
                    .build();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_my_account, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // A signed-out user gets no page loader: onCreate has already left this page.
        if (this.pageLoader == null) return v;

        // On return from the edit screen, the old profile is dropped so the edited values are
        // fetched again.
        if (this.refreshOnResume) {
            this.user = null;
            this.refreshOnResume = false;
        }
        long userId = UserPrefs.getUserId(getContext());
        short role = UserPrefs.getRole(getContext());

        this.pageLoader.attach((ViewGroup) v);

        // The cached profile survives view rebuilds unless it was cleared above.
        if (this.user == null) {
            new FetchUserTask(getContext(), this).execute(new ProfileRequest(role, userId));
        }
        this.pageLoader.updateVisibility();

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit: {
                // Marks the profile stale before leaving, so onCreateView fetches it again on
                // return.
                this.refreshOnResume = true;
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, AccountEditFragment.newInstance(this.user))
                        .addToBackStack(null)
                        .commit();
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.fragment_title_user_my_account);
    }
}
