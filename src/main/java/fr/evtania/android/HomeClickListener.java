package fr.evtania.android;

import android.view.View;

/**
 * Each quick search keeps its own service type id and hands it to the fragment when clicked.
 */
class HomeClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final int serviceTypeId;

    HomeClickListener(HomeFragment fragment, int serviceTypeId) {
        this.fragment = fragment;
        this.serviceTypeId = serviceTypeId;
    }

    @Override
    public void onClick(View v) {
        fragment.handleRoleSelection(this.serviceTypeId);
    }
}
