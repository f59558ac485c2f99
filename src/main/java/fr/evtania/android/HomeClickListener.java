package fr.evtania.android;

import android.view.View;

/**
 * Each item keeps its own position and hands it to the fragment when clicked.
 */
class HomeClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final int position;

    HomeClickListener(HomeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.handleRoleSelection(this.position);
    }
}
