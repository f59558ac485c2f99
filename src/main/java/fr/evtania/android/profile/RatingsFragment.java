/*
 * Shows a user's received reviews in a web page. The User arrives as JSON in the arguments, so no
 * fetch happens. When the page finishes, the reviews are sorted newest first, packed by
 * buildRatingArgs and passed to RatingView.setData. One second later ShowRatingsRunnable reveals
 * the web view and closes the loading dialog that onCreateView opened. Messaging a reviewer takes
 * two bridge hops: AndroidCallMessage asks the page for the selected index, and the page replies
 * through setPosition, which opens a message to that reviewer.
 */
package fr.evtania.android.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import fr.evtania.android.BaseWebviewFragment;
import fr.evtania.android.R;
import fr.evtania.android.TitledFragment;
import fr.evtania.android.UserPrefs;
import fr.evtania.android.api.ApiClient;
import fr.evtania.android.api.Review;
import fr.evtania.android.api.User;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.ContactCallback;
import fr.evtania.android.ui.ContactNavigator;
import fr.evtania.android.ui.ContactResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RatingsFragment extends BaseWebviewFragment implements ContactCallback, TitledFragment {

    /**
     * Tag to use in Logcat
     */
    public static final String TAG = RatingsFragment.class.getSimpleName();

    /**
     * The user is serialized with the app's Gson, and onCreate parses it back with the same
     * configuration.
     */
    public static RatingsFragment newInstance(User user) {
        RatingsFragment fragment = new RatingsFragment();
        Bundle args = new Bundle();
        args.putString("user", ApiClient.createGson().toJson(user));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shown in onCreateView and dismissed by ShowRatingsRunnable.
     */
    MaterialDialog loadingDialog;
    private User user;
    private ContactResult actionRequest;

    public RatingsFragment() {
    }

    private void updateWebView() {
        if (user.receivedRatings != null) {
            // Sorts the list inside user in place, so the indexes setPosition receives match the
            // order the page was given.
            Collections.sort(user.receivedRatings, new ReviewDateComparator(this));
        }
        Log.d(TAG, "javascript:window.RatingView.setData(" + toJsArgs(buildRatingArgs(user)) + ");");
        webView.loadUrl("javascript:window.RatingView.setData(" + toJsArgs(buildRatingArgs(user)) + ");");
    }

    private boolean isOwnProfile() {
        // False without a user, which only the fragment's arguments set.
        return user != null && UserPrefs.isConnected(getContext()) && UserPrefs.getUserId(getContext()) == user.id;
    }

    @JavascriptInterface
    public void AndroidCallMessage() {
        // Only asks the page which review is selected; the answer comes back through setPosition.
        getActivity().runOnUiThread(new ReviewPositionRunnable(this));
    }

    @Override
    public String getTitle() {
        if (isOwnProfile()) {
            return getString(R.string.fragment_title_user_my_profile);
        } else if (user != null) {
            return user.firstName;
        } else {
            return getString(R.string.fragment_title_user_profile);
        }
    }

    @Override
    public void onResult(ContactResult result) {
        this.actionRequest = result;
    }

    @Override
    protected String getPageName() {
        return "rating.html";
    }

    /**
     * Three slots: the average rating, the review count (null when there are no reviews), and one
     * array per review holding avatar, first name, rating, city, formatted date and comment.
     */
    public Object[] buildRatingArgs(final User user) {
        Object[] o = new Object[3];
        o[0] = user.rating;
        o[1] = user.receivedRatings != null ? user.receivedRatings.size() : null;
        List<Object> reviewsData = new ArrayList<>();
        if (user.receivedRatings != null) {
            for (Review review : user.receivedRatings) {
                Object[] reviewData = {review.user.getAvatarOrDefault(), review.user.firstName, review.rating, review.user.city,
                        review.date != null ? new SimpleDateFormat("d/MM/y").format(review.date) : null, review.comment};
                reviewsData.add(reviewData);
            }
        }
        o[2] = reviewsData.toArray();
        return o;
    }

    /**
     * The position arrives from the page as a string index into the sorted list; a value that is
     * not numeric makes parseInt throw NumberFormatException.
     */
    @JavascriptInterface
    public void setPosition(String position) {
        messageUser(user.receivedRatings.get(Integer.parseInt(position)).user);
    }

    @Override
    protected void onPageFinished() {
        // The data comes from the arguments, so it is pushed on every page load.
        updateWebView();
        new Handler().postDelayed(new ShowRatingsRunnable(this), 1000);
    }

    public void messageUser(User user) {
        // Uses the same message action code 1 as ProfileFragment.sendMessage.
        ContactNavigator.handleContactAction(this, new ContactResult(user, (short) 1), this);
    }

    public ContactResult getActionRequest() {
        return actionRequest;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 1 to 3 are forwarded with the stored request; other codes are
        // ignored.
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
        if (getArguments() != null) {
            // Without arguments user stays null, and isOwnProfile and getTitle fall back to their
            // defaults.
            user = ApiClient.createGson().fromJson(getArguments().getString("user"), User.class);
        }
        loadingDialog = new MaterialDialog.Builder(getContext())
                .content(R.string.loading_profile)
                .progress(true, 0)
                .contentGravity(GravityEnum.CENTER)
                .build();

    }

    @Override
    public View onCreateView(LayoutInflater p_Inflater, ViewGroup p_Container, Bundle p_SavedInstanceState) {
        View v = super.onCreateView(p_Inflater, p_Container, p_SavedInstanceState);
        loadingDialog.show();
        // The web view stays hidden until ShowRatingsRunnable reveals it after the data is set.
        webView.setVisibility(View.INVISIBLE);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getContext(), "Avis d'un utilisateur");
    }
}
