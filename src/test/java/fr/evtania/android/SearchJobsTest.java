/*
 * Exercises searching from HomeActivity against the fake API server. It covers the quick-search
 * tile that searches around the device's last known position, the advanced form whose fields
 * become query filters, paging as the results list scrolls, opening a profile from a row, and
 * SearchRequest's query building and Parcel round trip. setUp makes the app act as role 1 with the
 * presentation already seen. addPro seeds babysitters at chosen coordinates. query decodes the
 * last call's query string into a map, so each filter can be checked by name.
 */
package fr.evtania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import fr.evtania.android.api.SearchTask.SearchRequest;
import fr.evtania.android.profile.ProfileFragment;
import fr.evtania.android.search.SearchFragment;
import fr.evtania.android.search.SearchResultsFragment;
import fr.evtania.android.testing.AppHost;
import fr.evtania.server.ApiServer;

/** Quick search, advanced search, paged results and the search query they send. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.install();
        UserPrefs.setRole(app, (short) 1);
        UserPrefs.setHasSeenParentPresentation(app, true);
    }

    /** A babysitter (service 1) at the given position. */
    private long addPro(String name, double lat, double lng) {
        // A role 2 account offering service 1, placed at the given latitude and longitude.
        long id = server.addUser(2, name + "@example.com", "secret", name).get("id").getAsLong();
        server.setServices(id, 1);
        server.set(id, "latitude", lat);
        server.set(id, "longitude", lng);
        return id;
    }

    private static Map<String, String> query(ApiServer.Call call) throws Exception {
        Map<String, String> map = new HashMap<>();
        // Each pair is split at its first '=' only, so a value containing '=' stays whole. Both
        // sides are URL-decoded as UTF-8, and a pair with no '=' throws.
        for (String pair : call.query.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    private static Fragment shown(HomeActivity activity) {
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Gives the device a fresh fix in Paris, then taps the first home tile (babysitters). */
    private HomeActivity quickSearch() throws Exception {
        Location loc = new Location("gps");
        loc.setLatitude(48.8566);
        loc.setLongitude(2.3522);
        // Stamping the fix with the current time makes it recent when the home screen reads it.
        loc.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", loc);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.block_quick_searches)).getChildAt(0).performClick();
        return activity;
    }

    /** Waits until the results list shows user rows and the given row count (a loading row counts). */
    private static RecyclerView list(HomeActivity activity, int rows) throws Exception {
        // Looks up R.id.list inside the fragment currently shown in the container.
        return rows((RecyclerView) shown(activity).getView().findViewById(R.id.list), rows);
    }

    private static RecyclerView rows(RecyclerView list, int rows) throws Exception {
        // Waits for both the expected item count and a first child with a name view, so a list
        // showing only the loading row does not pass.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.name) != null);
        return list;
    }

    @Test
    public void quickSearchNearMeShowsNearbyBabysitters() throws Exception {
        // Near sits well under a kilometre from the fix, while Far is hundreds of kilometres away,
        // so with the default 10 km radius only one row appears.
        addPro("Near", 48.86, 2.35);
        addPro("Far", 45.76, 4.83);
        HomeActivity activity = quickSearch();
        assertTrue(shown(activity) instanceof SearchResultsFragment);
        list(activity, 1);

        ApiServer.Call call = server.lastCall();
        assertEquals("/serviceproviders", call.path);
        // The quick search is sent without an Authorization header and filters on service 1, the
        // fix's latitude and a 10 km distance.
        assertNull(call.authorization);
        Map<String, String> q = query(call);
        assertEquals("1", q.get("filters[services.id][0]"));
        assertEquals("48.8566", q.get("filters[latitude]"));
        assertEquals("10", q.get("filters[distance]"));
    }

    @Test
    public void advancedSearchSendsTheChosenFilters() throws Exception {
        // Claire matches every chosen filter: service 2, Lyon, certified, conveyed and
        // availability 3.2. Paul shares only the city, so one row must come back.
        long match = addPro("Claire", 45.76, 4.83);
        server.setServices(match, 2);
        server.set(match, "city", "Lyon");
        server.set(match, "certified", true);
        server.set(match, "conveyed", true);
        server.setAvailabilities(match, "3.2");
        long other = addPro("Paul", 45.76, 4.83);
        server.set(other, "city", "Lyon");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Each form field maps to a filter: radius 20 to distance, the childminder box to service
        // id 2, and the availability box found by its tag 3.2 to that day slot.
        shadowOf(activity).clickMenuItem(R.id.search);
        Fragment form = shown(activity);
        assertTrue(form instanceof SearchFragment);
        ((EditText) activity.findViewById(R.id.location_address)).setText("Lyon");
        ((SeekBar) activity.findViewById(R.id.area_radius_picker)).setProgress(20);
        ((CompoundButton) activity.findViewById(R.id.service_type_childminder)).setChecked(true);
        ((CompoundButton) activity.findViewById(R.id.certified_only)).setChecked(true);
        ((CompoundButton) activity.findViewById(R.id.with_vehicle_only)).setChecked(true);
        ((CompoundButton) form.getView().findViewWithTag("3.2")).setChecked(true);
        shadowOf(activity).clickMenuItem(R.id.submit);

        assertTrue(shown(activity) instanceof SearchResultsFragment);
        list(activity, 1);
        Map<String, String> q = query(server.lastCall());
        assertEquals("/serviceproviders", server.lastCall().path);
        assertEquals("Lyon", q.get("filters[address]"));
        assertEquals("20", q.get("filters[distance]"));
        assertEquals("2", q.get("filters[services.id][0]"));
        assertEquals("1", q.get("filters[certified]"));
        assertEquals("1", q.get("filters[conveyed]"));
        assertEquals("3.2", q.get("filters[avalaibilities.day][0]"));
        // Searching by address sends no latitude filter.
        assertFalse(q.containsKey("filters[latitude]"));
    }

    @Test
    public void resultsLoadASecondPageAndOpenAProfile() throws Exception {
        // Twenty-five providers at one spot overflow the 20-item first page. The list then shows
        // 20 users plus a loading row, 21 items.
        for (int i = 0; i < 25; i++) {
            addPro("Pro" + i, 48.86, 2.35);
        }
        HomeActivity activity = quickSearch();
        RecyclerView list = list(activity, 21);
        // Scrolls near the end, short of the loading row (its framework ProgressBar can't be drawn in this host)
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Scrolling 10 px at a time until item 19 is visible triggers the next page. The list then
        // holds all 25 users, fetched with offset 20.
        while (layout.findLastVisibleItemPosition() < 19) {
            list.scrollBy(0, 10);
        }
        rows(list, 25);
        assertEquals("20", query(server.lastCall()).get("offset"));

        // Back at the top, tapping the first row opens a profile for user id 1 with role 2.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        Fragment profile = shown(activity);
        assertTrue(profile instanceof ProfileFragment);
        assertEquals(1L, profile.getArguments().getLong("userId"));
        assertEquals(2, profile.getArguments().getShort("userRole"));
    }

    @Test
    public void searchRequestQueryHoldsItsFiltersAndSurvivesParcelling() {
        // A quick request for role 2, service 5 and a position yields exactly seven parameters,
        // including page size 20, offset 0 and premium users first.
        SearchRequest quick = SearchRequest.create((short) 2, 5, new double[] {1.5, 2.5});
        Map<String, String> q = quick.toQueryParams();
        assertEquals("serviceproviders", quick.getRolePath());
        assertEquals("5", q.get("filters[services.id][0]"));
        assertEquals("1.5", q.get("filters[latitude]"));
        assertEquals("2.5", q.get("filters[longitude]"));
        assertEquals("10", q.get("filters[distance]"));
        assertEquals("20", q.get("limit"));
        assertEquals("0", q.get("offset"));
        assertEquals("desc", q.get("order_by[entity.premium]"));
        assertEquals(7, q.size());

        // A role 1 request targets the requester path. Second list entries take index [1], and
        // hasRatings becomes a receivedRatings.id notnull filter.
        SearchRequest full = new SearchRequest();
        full.role = 1;
        full.serviceIds.add(3);
        full.serviceIds.add(4);
        full.address = "Nantes";
        full.distance = 30;
        full.hasRatings = true;
        full.certified = true;
        full.conveyed = true;
        full.availabilityDays.add("1.1");
        full.availabilityDays.add("7.3");
        full.offset = 40;
        Parcel parcel = Parcel.obtain();
        full.writeToParcel(parcel, 0);
        // Rewinding to position 0 lets createFromParcel read from the start of what writeToParcel
        // wrote.
        parcel.setDataPosition(0);
        SearchRequest copy = SearchRequest.CREATOR.createFromParcel(parcel);
        q = copy.toQueryParams();
        assertEquals("servicerequesters", copy.getRolePath());
        // The copy rebuilds the same parameter map, so every field survives parcelling.
        assertEquals(full.toQueryParams(), q);
        assertEquals("4", q.get("filters[services.id][1]"));
        assertEquals("Nantes", q.get("filters[address]"));
        assertEquals("notnull", q.get("filters[receivedRatings.id]"));
        assertEquals("7.3", q.get("filters[avalaibilities.day][1]"));
        assertEquals("40", q.get("offset"));
        assertFalse(q.containsKey("filters[latitude]"));

        // A flag set to false drops its criterion, as an unset one does
        full.hasRatings = false;
        full.certified = false;
        full.conveyed = false;
        q = full.toQueryParams();
        assertFalse(q.containsKey("filters[receivedRatings.id]"));
        assertFalse(q.containsKey("filters[certified]"));
        assertFalse(q.containsKey("filters[conveyed]"));
    }
}
