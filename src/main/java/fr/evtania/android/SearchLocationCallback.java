/*
 * Drives a location-based quick search for the home fragment. While a fix is pending, the
 * fragment's GPS dialog shows. The first fix after a request opens search results for the stored
 * role and service type, with coordinates passed as latitude then longitude.
 */
package fr.evtania.android;

import android.location.Location;

import fr.evtania.android.api.SearchTask;
import fr.evtania.android.search.SearchResultsFragment;
import fr.evtania.android.ui.LocationCallback;

class SearchLocationCallback implements LocationCallback {
    final HomeFragment fragment;
    final short role;
    final int serviceTypeId;

    SearchLocationCallback(HomeFragment fragment, short role, int serviceTypeId) {
        this.fragment = fragment;
        this.role = role;
        this.serviceTypeId = serviceTypeId;
    }

    @Override
    public void onLocationStart() {
        this.fragment.gpsDialog.show();
    }

    @Override
    public void onLocationReceived(Location location) {
        // The flag is cleared before navigating. Later fixes, or a fix arriving after the request
        // was cancelled, therefore open no extra results screen.
        if (this.fragment.gpsRequested) {
            this.fragment.gpsRequested = false;
            this.fragment.getFragmentManager().beginTransaction()
                    .replace(R.id.container, SearchResultsFragment.newInstance(
                            SearchTask.SearchRequest.create(this.role, this.serviceTypeId,
                                    new double[]{location.getLatitude(), location.getLongitude()})))
                    .addToBackStack("drawer_home")
                    .commit();
        }
    }

    @Override
    public void onLocationStop() {
        if (this.fragment.gpsDialog.isShowing()) {
            this.fragment.gpsDialog.dismiss();
        }
    }
}
