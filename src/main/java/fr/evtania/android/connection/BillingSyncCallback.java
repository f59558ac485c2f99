package fr.evtania.android.connection;

import fr.evtania.android.ui.OnSyncCompleteListener;

class BillingSyncCallback implements OnSyncCompleteListener {

    final BillingSetupListener parent;

    BillingSyncCallback(BillingSetupListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSyncComplete() {
        // The user may have left the login screen while the sync ran.
        if (parent.fragment.isAdded()) {
            ((ConnectActivity) parent.fragment.getActivity()).routeUser();
        }
    }
}
