/*
 * Builds a search request from a form of filters and opens a results screen with it. onCreate
 * reads an optional base request and builds a GPS wait dialog; onCreateView binds views, fills
 * maps of service-type and day-slot checkboxes, then restores the base request and any saved day
 * slots onto them. Submitting reads the controls back into a new request through buildRequest; if
 * the nearby switch is on without a fix yet, it shows the dialog, and onLocationReceived resumes
 * the search once the fix arrives. The location helper is connected between onStart and onStop.
 */
package fr.evtania.android.search;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import fr.evtania.android.R;
import fr.evtania.android.RoleUtils;
import fr.evtania.android.TitledFragment;
import fr.evtania.android.api.SearchTask.SearchRequest;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.HomeActivityFragment;
import fr.evtania.android.ui.LocationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchFragment extends HomeActivityFragment implements TitledFragment {

    public static final String TAG = SearchFragment.class.getSimpleName();

    // day of week (1..7) to its name resource
    public static final SparseIntArray dayNames = new WeekdayNameMap();

    /**
     * Service-type checkboxes keyed by service id; the keys of checked boxes become the request's
     * serviceIds.
     */
    SparseArray<CheckBox> checkBoxesByType;
    /**
     * Day-slot checkboxes keyed by "day.slot" strings, which are also each box's tag, e.g. "3.2"
     * for day 3, slot 2.
     */
    HashMap<String, CheckBox> dayCheckBoxes;
    /**
     * True once a submit was deferred for lack of a fix; onLocationReceived reads it to resubmit.
     */
    boolean waitingForLocation;

    @Bind(R.id.location_nearby) SwitchCompat locationNearby;
    @Bind(R.id.block_location_nearby) ViewGroup locationNearbyBlock;
    @Bind(R.id.with_parent_reviews_only) SwitchCompat withParentReviewsOnly;
    @Bind(R.id.certified_only) SwitchCompat certifiedOnly;
    @Bind(R.id.with_vehicle_only) SwitchCompat withVehicleOnly;
    @Bind(R.id.title_searched_user_type) TextView searchedUserTypeTitle;
    @Bind(R.id.searched_user_type) Spinner searchedUserTypeSpinner;
    @Bind(R.id.title_service_type) TextView serviceTypeTitle;
    @Bind(R.id.service_type) ViewGroup serviceTypeBlock;
    @Bind(R.id.block_with_parent_reviews_only) ViewGroup withParentReviewsOnlyBlock;
    @Bind(R.id.block_with_vehicle_only) ViewGroup withVehicleOnlyBlock;
    @Bind(R.id.title_day_slots) TextView daySlotsTitle;
    @Bind(R.id.service_type_babysitter) CheckBox serviceTypeBabysitter;
    @Bind(R.id.service_type_parental_auxiliary) CheckBox serviceTypeParentalAuxiliary;
    @Bind(R.id.service_type_childminder) CheckBox serviceTypeChildMinder;
    @Bind(R.id.service_type_au_pair) CheckBox serviceTypeAuPair;
    @Bind(R.id.service_type_shared_custody) CheckBox serviceTypeSharedCustody;
    @Bind(R.id.area_radius_picker) SeekBar areaRadiusPicker;
    @Bind(R.id.location_address) EditText locationAddress;
    @Bind(R.id.area_radius) TextView areaRadius;
    @Bind(R.id.days) LinearLayout daysContainer;

    private MaterialDialog gpsDialog;
    /**
     * Request read from the arguments in onCreate; its values prefill the form.
     */
    private SearchRequest baseRequest;
    /**
     * Last known fix as {latitude, longitude}, or null until one arrives or a request restores
     * one.
     */
    private double[] userLocation;

    /**
     * The request is stored under "baseRequest", the key onCreate reads it back from.
     */
    public static SearchFragment newInstance(SearchRequest baseRequest) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putParcelable("baseRequest", baseRequest);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Setting a non-zero role makes restoreRequest preselect it and hide the role spinner.
     */
    public static SearchFragment newInstanceForUserType(short userType) {
        SearchRequest baseRequest = new SearchRequest();
        baseRequest.role = userType;
        return newInstance(baseRequest);
    }

    @Override
    public String getTitle() {
        return getString(R.string.fragment_title_search);
    }

    /**
     * Relies on onCreate having built gpsDialog; dismissing also clears a dialog that was not
     * shown.
     */
    protected void onLocationReceived(Location location) {
        userLocation = new double[] {location.getLatitude(), location.getLongitude()};
        gpsDialog.dismiss();
        if(waitingForLocation) {
            submitSearch();
        }
    }

    protected SearchRequest buildRequest() {
        SearchRequest request = new SearchRequest();

        // The spinner's selected item id, as its adapter reports it, is used directly as the role.
        request.role = (short) searchedUserTypeSpinner.getSelectedItemId();
        // shared custody is searched as role 1
        if(request.role == 2 && serviceTypeSharedCustody.isChecked()) {
            request.role = 1;
        }

        // Nearby takes priority over a typed address; submitSearch only calls this once
        // userLocation is set when nearby is on.
        if(locationNearby.isChecked()) {
            request.location = userLocation;

        } else if(!locationAddress.getText().toString().isEmpty()) {
            request.address = locationAddress.getText().toString();
        }

        // A radius is sent only with a place to measure from; e.g. seek bar at 25 gives distance
        // 25, which the label shows as km.
        if(request.location != null || request.address != null) {
            request.distance = areaRadiusPicker.getProgress();
        }

        // SparseArray is walked by index, with keyAt giving the service id for each position.
        for(int i = 0 ; i < checkBoxesByType.size() ; i++) {

            int id = checkBoxesByType.keyAt(i);
            if(checkBoxesByType.get(id).isChecked()) {
                request.serviceIds.add(id);
            }
        }

        // Unchecked filters are left unset rather than set to false, and restoreRequest skips
        // unset values.
        if(withParentReviewsOnly.isChecked()) {
            request.hasRatings = true;
        }

        if(certifiedOnly.isChecked()) {
            request.certified = true;
        }

        if(withVehicleOnly.isChecked()) {
            request.conveyed = true;
        }

        // HashMap iteration order is unspecified, so the order of availabilityDays is not fixed.
        for(CheckBox dayCheckBox : dayCheckBoxes.values()) {
            if(dayCheckBox.isChecked()) {
                request.availabilityDays.add((String) dayCheckBox.getTag());
            }
        }

        return request;
    }

    /**
     * Needs the bound views and both checkbox maps, so onCreateView calls it only after building
     * them.
     */
    protected void restoreRequest(SearchRequest request) {

        // The spinner is set to the role's position in SERVICE_TYPES and then hidden, so a role
        // chosen by the caller stays fixed.
        if(request.role != 0) {
            searchedUserTypeSpinner.setSelection(Arrays.asList(ServiceTypeAdapter.SERVICE_TYPES).indexOf(Short.valueOf(request.role)));

            // prevent from changing the role of search
            searchedUserTypeTitle.setVisibility(View.GONE);
            searchedUserTypeSpinner.setVisibility(View.GONE);
        }

        // Reusing the stored fix lets a nearby search be rerun without waiting for GPS.
        userLocation = request.location;

        if(request.address != null) {
            locationAddress.setText(request.address);
        }

        // setChecked fires onLocationNearbyChanged when the state changes, which shows or hides
        // the address field.
        locationNearby.setChecked(request.location != null);
        if(request.distance != null) {
            areaRadiusPicker.setProgress(request.distance);
        }

        // An id with no matching checkbox throws a NullPointerException that is caught and logged,
        // so the other ids are still applied.
        if(request.serviceIds != null) {
            for(Integer serviceId : request.serviceIds) {
                try {
                    checkBoxesByType.get(serviceId).setChecked(true);
                } catch(NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        // A null flag leaves the switch at its current state.
        if(request.hasRatings != null) {
            withParentReviewsOnly.setChecked(request.hasRatings);
        }
        if(request.certified != null) {
            certifiedOnly.setChecked(request.certified);
        }
        if(request.conveyed != null) {
            withVehicleOnly.setChecked(request.conveyed);
        }

        // Day keys must use the "day.slot" form built in onCreateView.
        if(request.availabilityDays != null) {
            for(String availabilityDay : request.availabilityDays) {
                dayCheckBoxes.get(availabilityDay).setChecked(true);
            }
        }
    }

    protected void submitSearch() {

        // The search is parked until onLocationReceived sees waitingForLocation and calls back
        // here.
        if (locationNearby.isChecked() && userLocation == null) {
            waitingForLocation = true;
            gpsDialog.show();
            return;
        }

        // pop back to and including the home entry
        getFragmentManager().popBackStack("drawer_home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Popping inclusively first, then pushing under the same name, leaves at most one
        // "drawer_home" entry, so repeated searches do not stack results screens.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, SearchResultsFragment.newInstance(buildRequest()))
                .addToBackStack("drawer_home")
                .commit();
    }

    public TextView getServiceTypeTitle() {
        return serviceTypeTitle;
    }

    public ViewGroup getServiceTypeBlock() {
        return serviceTypeBlock;
    }

    public ViewGroup getWithVehicleOnlyBlock() {
        return withVehicleOnlyBlock;
    }

    public ViewGroup getWithParentReviewsOnlyBlock() {
        return withParentReviewsOnlyBlock;
    }

    /**
     * The dialog is built here, before any view exists, so callbacks that show or dismiss it find
     * it set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the submit item inflated in onCreateOptionsMenu to appear.
        setHasOptionsMenu(true);

        gpsDialog = new MaterialDialog.Builder(getContext())
                .content(R.string.waiting_gps)
                .progress(true, 0)
                .contentGravity(GravityEnum.CENTER)
                .cancelable(true)
                .cancelListener(new DialogCancelListener(this))
                .build();

        waitingForLocation = false;

        if(getArguments() != null) {
            baseRequest = getArguments().getParcelable("baseRequest");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding comes first: the steps below use the bound fields, and the nearby listener must
        // be attached before setChecked below runs.
        ButterKnife.bind(this, rootView);

        checkBoxesByType = new ServiceTypeCheckBoxMap(this);


        searchedUserTypeSpinner.setAdapter(new ServiceTypeAdapter(getContext()));
        searchedUserTypeSpinner.setOnItemSelectedListener(new DaySlotsSelectedListener(this));

        // Radius range is 0 to 50 with 10 as the default; the label is set by hand to match, since
        // setting progress here comes before the listener is attached.
        areaRadiusPicker.setMax(50);
        areaRadiusPicker.setProgress(10);
        areaRadius.setText(getString(R.string.area_radius_km, 10));
        areaRadiusPicker.setOnSeekBarChangeListener(new RadiusSeekBarListener(this));

        // With GPS the nearby switch starts on, which through its listener hides the address field
        // and may request a fix; without GPS the whole nearby block is hidden.
        boolean gps = getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);

        if(gps) {
            locationNearby.setChecked(true);

        } else {
            locationNearbyBlock.setVisibility(View.GONE);
        }

        // A babysitter's own service type ids are pre-checked and the service filters are hidden.
        if(RoleUtils.isBabysitter(getContext())) {
            // Each of the user's own service ids must have a checkbox in checkBoxesByType.
            for(int id : RoleUtils.getServiceTypeIds(getContext())) {
                checkBoxesByType.get(id).setChecked(true);
            }

            getServiceTypeTitle().setVisibility(View.GONE);
            getServiceTypeBlock().setVisibility(View.GONE);
            getWithParentReviewsOnlyBlock().setVisibility(View.GONE);
            getWithVehicleOnlyBlock().setVisibility(View.GONE);
        }

        dayCheckBoxes = new HashMap<>();
        // Children from the layout are cleared so the container holds only the header and the
        // seven rows built below.
        daysContainer.removeAllViews();

        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_day_slots, daysContainer, false);
        daysContainer.addView(header);

        // For days 1 to 7, the three slot boxes are found by their layout tags and retagged
        // "day.1", "day.2", "day.3", e.g. day 5 evening becomes "5.3".
        for(int i = 1 ; i <= 7 ; i++) {

            View dayRow = LayoutInflater.from(getContext()).inflate(R.layout.item_day, daysContainer, false);
            ((TextView) dayRow.findViewById(R.id.day_of_week)).setText(dayNames.get(i));

            CheckBox morning = (CheckBox) dayRow.findViewWithTag("morning");
            CheckBox afternoon = (CheckBox) dayRow.findViewWithTag("afternoon");
            CheckBox evening = (CheckBox) dayRow.findViewWithTag("evening");

            morning.setTag(i + ".1");
            afternoon.setTag(i + ".2");
            evening.setTag(i + ".3");

            dayCheckBoxes.put(i + ".1", morning);
            dayCheckBoxes.put(i + ".2", afternoon);
            dayCheckBoxes.put(i + ".3", evening);

            daysContainer.addView(dayRow);
        }

        if(baseRequest != null) {
            restoreRequest(baseRequest);
        }

        // Saved day slots are applied after the base request, so boxes checked before a
        // configuration change come back on top of it.
        if(savedInstanceState != null) {
            String[] checkedAvailabilities = savedInstanceState.getStringArray("checkedAvailabilities");
            if(checkedAvailabilities != null) {

                for (String checkedAvailability : checkedAvailabilities) {
                    dayCheckBoxes.get(checkedAvailability).setChecked(true);
                }
            }
        }

        // Item id 1 titles the slots as availability, any other id as needs; this runs after
        // restoreRequest may have changed the selection.
        daySlotsTitle.setText(searchedUserTypeSpinner.getSelectedItemId() == 1L ? R.string.availability : R.string.needs);

        return rootView;
    }

    @OnCheckedChanged(R.id.location_nearby)
    public void onLocationNearbyChanged(CompoundButton v, boolean isChecked) {
        locationAddress.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        if(isChecked) {
            // A fix is requested only if none is held yet and the location helper is connected,
            // which it is between onStart and onStop.
            if (userLocation == null && LocationHelper.isConnected(getContext())) {
                LocationHelper.requestLocation(getContext(), new SearchLocationCallback(this));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the submit item is handled here; others go to the superclass, whose result is
        // returned.
        boolean consumed = true;
        switch(item.getItemId()) {
            case R.id.submit:
                // search !
                submitSearch();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        List<String> checkedAvailabilities = new ArrayList<>();
        for(CheckBox checkBox : dayCheckBoxes.values()) {
            if(checkBox.isChecked()) {
                checkedAvailabilities.add((String) checkBox.getTag());
            }
        }
        outState.putStringArray("checkedAvailabilities", checkedAvailabilities.toArray(new String[checkedAvailabilities.size()]));
    }

    @OnCheckedChanged({R.id.service_type_babysitter, R.id.service_type_childminder, R.id.service_type_au_pair, R.id.service_type_shared_custody})
    public void onServiceTypeChanged(CompoundButton v, boolean isChecked) {

        // shared custody excludes babysitter, childminder and au pair
        if(isChecked) {
            if(v.getId() == R.id.service_type_shared_custody) {
                serviceTypeBabysitter.setChecked(false);
                serviceTypeChildMinder.setChecked(false);
                serviceTypeAuPair.setChecked(false);

            } else {
                serviceTypeSharedCustody.setChecked(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getContext(), "Recherche avancée");
        // Connecting here and disconnecting in onStop bounds the time onLocationNearbyChanged can
        // request a fix.
        LocationHelper.connect(getContext());
    }

    @Override
    public void onStop() {
        LocationHelper.disconnect(getContext());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // A search still waiting for a fix keeps its dialog shown; it goes with the fragment.
        gpsDialog.dismiss();
        super.onDestroy();
    }
}
