/*
 * Builds the home screen's row of quick-search tiles and turns a chosen service type into a
 * location request for a search. onCreateView picks the tile order (a per-service list for
 * babysitters, the default list for everyone else), inflates one tile per entry and dims the tiles
 * that isQuickSearchEnabled rejects. handleRoleSelection may first show the shared custody
 * presentation, then comes back through onActivityResult; otherwise it resolves the searched role
 * and calls requestLocation. LocationHelper is connected in onStart and disconnected in onStop.
 */
package fr.evtania.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.shamanland.fonticon.FontIconDrawable;

import fr.evtania.android.presentation.SharedCustodyPresentationActivity;
import fr.evtania.android.search.SearchFragment;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.HomeActivityFragment;
import fr.evtania.android.ui.LocationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends HomeActivityFragment {
    /**
     * Indexed by search type: element 0 is the tile's label string resource and element 1 its
     * image resource, as onCreateView reads them.
     */
    public static final SparseArray<int[]>         quickSearchResources = new ServiceTypeInfoMap();
    public final static Integer[]                  DEFAULT_QUICK_SEARCHES;
    public final static SparseArray<Integer[]>     serviceQuickSearches;

    static {
        // Display order of the quick searches for non-babysitters, and for babysitters whose first
        // service type id has no entry in serviceQuickSearches.
        DEFAULT_QUICK_SEARCHES = new Integer[] {
                1, 2, 5, 3, 4
        };
        // Keyed by the service type id from RoleUtils.getFirstServiceTypeId; getQuickSearches falls back to
        // DEFAULT_QUICK_SEARCHES for a missing key.
        serviceQuickSearches = new PermutationTable();
    }

    /**
     * Filled by HomeFragment$$ViewBinder when onCreateView calls ButterKnife.bind; onCreateView
     * then clears it and refills it with one tile per quick search.
     */
    @Bind(R.id.block_quick_searches)
    LinearLayout      quickSearchesBlock;
    /**
     * Progress dialog built in onCreate; a HomeCancelListener that holds this fragment handles its
     * cancellation.
     */
    MaterialDialog    gpsDialog;
    boolean           gpsRequested = false;

    /**
     * Requests the device location; the search goes on in a SearchLocationCallback.
     */
    private void requestLocation(final short searchedRole, final int serviceTypeId) {
        gpsRequested = true;

        LocationHelper.requestLocation(getContext(), new SearchLocationCallback(this, searchedRole, serviceTypeId));
    }

    /**
     * Returns true if a quick search is enabled with regard to the user's services. Without a service list, or
     * with the babysitting service (2), every search is enabled; otherwise searches 2 and 3 are disabled.
     */
    private boolean isQuickSearchEnabled(final List<Integer> userServices, final int serviceToSearch) {
        //without a service list, everything is enabled
        if (userServices == null) return true;

        // Example: services [1, 4] contain no 2, so searches 2 and 3 are disabled and 1, 4 and 5
        // stay enabled, while services [3, 2] enable every search. An empty but non-null list also
        // disables 2 and 3.
        final boolean hasBabysittingService = userServices.indexOf(2) != -1;
        //with the babysitting service, everything is enabled
        if (hasBabysittingService) {
            return true;
        }
        //searches 2 and 3 need the babysitting service
        else if (serviceToSearch == 2 || serviceToSearch == 3) return false;
        else return true;
    }

    /**
     * Request code 3 ties this call to onActivityResult, which calls back here with 3; the
     * presentation-seen flag then decides whether the presentation opens again or the location
     * request starts. For any other service type, or for a user who is not a parent, the location
     * request starts at once.
     */
    final void handleRoleSelection(final int serviceTypeId) {
        //Shared custody: show presentation
        if (serviceTypeId == 3 && RoleUtils.isParent(getContext()) && !UserPrefs.hasSeenSharedCustodyPresentation(getContext())) {
            startActivityForResult(
                    new Intent(getContext(), SharedCustodyPresentationActivity.class),
                    3);
        } else {
            final short myUserType = UserPrefs.getRole(getContext());
            // resolveRole always returns 1 for service type 3, and throws if the stored role is
            // neither 1 nor 2.
            requestLocation(RoleUtils.resolveRole(myUserType, serviceTypeId), serviceTypeId);
        }
    }

    /**
     * Returns the shared static array, which onCreateView wraps with Arrays.asList so that writes
     * go through to it; callers must not change its elements.
     */
    public Integer[] getQuickSearches(final int serviceTypeId) {
        // indexOfKey guards the lookup, because get() returns null for a missing service type id.
        if (serviceQuickSearches.indexOfKey(serviceTypeId) >= 0) return serviceQuickSearches.get(serviceTypeId);
        else {
            return DEFAULT_QUICK_SEARCHES;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to request code 3 whatever the result code is, so the presentation closing by any
        // path re-enters handleRoleSelection.
        if (requestCode == 3) {
            handleRoleSelection(3);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        this.gpsDialog = new MaterialDialog.Builder(getContext())
                                   .content(R.string.waiting_gps)
                                   .progress(true, 0)
                                   .contentGravity(GravityEnum.CENTER)
                                   .cancelable(true)
                                   .cancelListener(new HomeCancelListener(this))
                                   .build();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Sets the search item's icon from a font-icon drawable, replacing any icon the menu
        // resource gave it.
        inflater.inflate(R.menu.fragment_home, menu);

        final MenuItem item = menu.findItem(R.id.search);
        final Drawable drawable = FontIconDrawable.inflate(getContext(), R.xml.ic_filtre);
        item.setIcon(drawable);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);

        final boolean isBabysitter = RoleUtils.isBabysitter(getContext());

        // Babysitters get the order for their first service type other than 3, or the default
        // order when that id has no entry (this includes 0, returned when there is no such
        // service). Everyone else gets a copy of the default order.
        List<Integer> searchTypes = new ArrayList<>();
        if (isBabysitter) {
            final Integer[] searchTypesArray = this.getQuickSearches(RoleUtils.getFirstServiceTypeId(getContext()));
            searchTypes = Arrays.asList(searchTypesArray);
        }
        else {
            searchTypes.addAll(Arrays.asList(DEFAULT_QUICK_SEARCHES));
        }
        this.quickSearchesBlock.removeAllViews();
        // Null for non-babysitters, which isQuickSearchEnabled treats as every search being
        // enabled.
        final List<Integer> serviceTypeIds = isBabysitter ? RoleUtils.getServiceTypeIds(this.getContext()) : null;
        for (final Integer searchType : searchTypes) {
            // Inflated with attachToRoot false so the layout params come from quickSearchesBlock;
            // the tile is then added explicitly below.
            final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_quick_search, this.quickSearchesBlock, false);

            final TextView label = (TextView) view.findViewById(R.id.quicksearch_label);
            // Every search type in the list needs an entry in quickSearchResources, because a
            // missing key gives null and indexing null throws.
            label.setText(quickSearchResources.get(searchType)[0]);
            final ImageView imageView = (ImageView) view.findViewById(R.id.quicksearch_image);
            imageView.setImageResource(quickSearchResources.get(searchType)[1]);
            this.quickSearchesBlock.addView(view);

            // Disabled tiles stay visible at 30% opacity but get no click listener.
            if (this.isQuickSearchEnabled(serviceTypeIds, searchType)) view.setOnClickListener(new HomeClickListener(this, searchType));
            else com.nineoldandroids.view.ViewHelper.setAlpha(view, 0.3f);
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                // Opens the search for the role opposite the user's own, as computed by
                // RoleUtils.swapRole, and records the step on the back stack under drawer_home.
                getFragmentManager().beginTransaction()
                            .replace(R.id.container, SearchFragment.newInstanceForUserType(RoleUtils.swapRole(UserPrefs.getRole(getContext()))))
                            .addToBackStack("drawer_home")
                            .commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsHelper.sendScreen(this.getContext(), "Accueil");

        // Paired with the disconnect in onStop, so the LocationHelper connection exists only while
        // the fragment is started.
        LocationHelper.connect(this.getContext());
    }

    @Override
    public void onStop() {
        LocationHelper.disconnect(this.getContext());

        super.onStop();
    }
}
