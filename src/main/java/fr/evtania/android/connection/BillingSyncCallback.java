package fr.evtania.android.connection;

import fr.evtania.android.ui.OnSyncCompleteListener;

class BillingSyncCallback implements OnSyncCompleteListener {

    final BillingSetupListener parent;

    BillingSyncCallback(BillingSetupListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSyncComplete() {
        ((ConnectActivity) parent.fragment.getActivity()).routeUser();
    }
}
