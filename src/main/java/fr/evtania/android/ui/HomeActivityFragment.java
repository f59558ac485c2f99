/*
 * Base fragment for screens hosted in HomeActivity. getContext returns the hosting activity, and
 * creating the view asks the host to refresh its title.
 */
package fr.evtania.android.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.evtania.android.HomeActivity;

public class HomeActivityFragment extends Fragment {

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The instanceof check lets the fragment sit in another activity without a failing cast.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).updateTitle();
        }

        return view;
    }
}
