/*
 * Lets the logged-in user rate and comment on another user. onCreate reads the target id and
 * builds the progress dialog and the state layout. onCreateView binds the views, builds the
 * clickable star row and starts the fetch whose callback sets loading and alreadyReviewed. The
 * submit menu item sends a RatingRequest with this fragment as the callback, which shows the
 * dialog while sending, then pops the screen or shows the error.
 */
package fr.evtania.android.profile;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.shamanland.fonticon.FontIconDrawable;

import fr.evtania.android.R;
import fr.evtania.android.TitledFragment;
import fr.evtania.android.UserPrefs;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.ProfileFetchParams;
import fr.evtania.android.api.ProfileFetchTask;
import fr.evtania.android.api.RatingRequest;
import fr.evtania.android.api.Review;
import fr.evtania.android.api.SendReviewTask;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.HomeActivityFragment;
import fr.evtania.android.ui.StateLayout;
import fr.evtania.android.ui.StateLayoutBuilder;

/**
 * Star rating (0 to 5) plus free-text comment for the user passed to newInstance. The screen
 * switches to its empty state once the fetch of the logged-in user's earlier reviews returns any.
 */
public class SendReviewFragment extends HomeActivityFragment implements ApiCallback<Review>, TitledFragment {
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private long userId;
    /**
     * Null until a star is tapped; submitReview refuses to send while it is null.
     */
    Integer selectedRating;
    @Bind(R.id.comment)
    EditText comment;
    @Bind(R.id.rating)
    LinearLayout rating;
    private MaterialDialog progressDialog;

    StateLayout emptyLayout;
    /**
     * Written by ReviewCallback and read by ReviewStateProvider.
     */
    boolean loading = false, alreadyReviewed = false;

    public static SendReviewFragment newInstance(long userId) {
        SendReviewFragment f = new SendReviewFragment();

        Bundle args = new Bundle();
        args.putLong("userId", userId);
        f.setArguments(args);

        return f;
    }

    @Override
    public String getTitle() {
        return getString(R.string.fragment_title_send_review);
    }

    @Override
    public void onResult(ApiResult<Review> result) {
        progressDialog.dismiss();
        // On an error the screen stays open with the typed comment and rating, so the user can
        // submit again.
        if (!result.hasError()) {
            Toast.makeText(getContext(), R.string.review_sent, Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
        } else {
            result.showErrorToast(getContext());
        }
    }

    public void submitReview() {
        if (selectedRating == null) {
            Toast.makeText(getContext(), R.string.review_needs_rating, Toast.LENGTH_SHORT).show();
        } else {
            // The comment is sent as typed and may be empty.
            new SendReviewTask(getContext(), this).execute(new RatingRequest(userId, selectedRating, comment.getText().toString()));
        }
    }

    @Override
    public void onRequestStarted() {
        progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if(getArguments() != null)
            userId = getArguments().getLong("userId");

        // Built once and reused for every send. It shows an indeterminate spinner with centered
        // text.
        progressDialog = new MaterialDialog.Builder(getContext())
                .content(getString(R.string.sending_review))
                .progress(true, 0)
                .contentGravity(GravityEnum.CENTER)
                .build();
        emptyLayout = new StateLayoutBuilder()
                .contentViewId(R.id.content)
                .emptyText(R.string.send_review_empty_layout_text, R.string.send_review_empty_layout_subtext)
                .stateController(new ReviewStateProvider(this))
                .build();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_send_review, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of the superclass is discarded, and this fragment's own layout is used
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_send_review, container, false);
        ButterKnife.bind(this, rootView);

        // The sp values become pixels through the display metrics; for example, at a scaled
        // density of 2, 50 sp gives 100 px.
        float STAR_PADDING = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics());
        float STAR_SIZE_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50, getResources().getDisplayMetrics());

        // Both drawables use the same glyph and differ only in color. Every star view shares these
        // two instances.
        FontIconDrawable starOffDrawable = FontIconDrawable.inflate(getContext(), R.xml.ic_etoile_notation);
        starOffDrawable.setTextColor(getResources().getColor(R.color.rating_star_off));
        starOffDrawable.setTextSize(STAR_SIZE_PX);
        FontIconDrawable starOnDrawable = FontIconDrawable.inflate(getContext(), R.xml.ic_etoile_notation);
        starOnDrawable.setTextColor(getResources().getColor(R.color.rating_star_on));
        starOnDrawable.setTextSize(STAR_SIZE_PX);

        StarClickListener listener = new StarClickListener(this, starOnDrawable, starOffDrawable);

        rating.setPadding(0, 0, Math.round(STAR_SIZE_PX), 0);
        rating.removeAllViews();
        // Six views are created, with tags "0" to "5". View 0 is fully transparent but still
        // clickable, so a child's index equals its tag, which StarClickListener relies on.
        for (int i = 0; i <= 5; i++) {
            TextView view = new TextView(getContext());
            view.setPadding(0, 0, Math.round(STAR_PADDING), 0);
            view.setCompoundDrawables(starOffDrawable, null, null, null);
            view.setOnClickListener(listener);
            view.setTag(Integer.toString(i));
            if (i == 0)
                view.setAlpha(0f);

            rating.addView(view);
        }

        emptyLayout.attach((ViewGroup) rootView);
        // Fetches the reviews the logged-in user already left on the viewed user; ReviewCallback turns
        // the result into the screen state.
        new ProfileFetchTask(getContext(), new ReviewCallback(this)).execute(new ProfileFetchParams(userId, UserPrefs.getUserId(getContext())));

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.submit:
                submitReview();
                return (true);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reports the screen to analytics on each start, including after a return from the back stack.
     */
    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getContext(), "Nouvel avis utilisateur");
    }
}
