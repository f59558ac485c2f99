/*
 * Shows the parent or the babysitter page set, chosen by the presented_role short extra. The extra
 * is read in preparePages, before the base class builds the adapter. A role of 1 or 2 records in
 * UserPrefs that the matching presentation was seen. Skip routes the user through RoleUtils and
 * then closes.
 */
package fr.evtania.android.presentation;

import android.util.Log;

import fr.evtania.android.R;
import fr.evtania.android.RoleUtils;
import fr.evtania.android.UserPrefs;
import fr.evtania.android.ui.AnalyticsHelper;

public class RolePresentationActivity extends BasePresentationActivity {

    public static final String TAG = RolePresentationActivity.class.getSimpleName();

    /**
     * Stays 0 when the extra is absent; any value other than 1 selects the babysitter pages.
     */
    private short presentedRole;

    @Override
    protected int getPagesResourceId() {
        // role 1 is the parent role
        return presentedRole == 1 ?
            R.array.presentation_parent : R.array.presentation_babysitter;
    }

    @Override
    protected void preparePages() {
        // If reading the extra throws, finish() is called but onCreate carries on, so
        // presentedRole stays 0 and the babysitter pages are still built.
        try {
            presentedRole = getIntent().getShortExtra("presented_role", (short) 0);
        } catch (NullPointerException npe) {
            Log.e(TAG, "Cannot retrieve extra presented_role");
            finish();
        }

        if (presentedRole == 1) {
            UserPrefs.setHasSeenParentPresentation(getActivityContext(), true);
        }

        if (presentedRole == 2) {
            UserPrefs.setHasSeenBabysitterPresentation(getActivityContext(), true);
        }
    }

    /**
     * Replaces the base skip handler directly, so skipPresentation is not called.
     */
    @Override
    public void onSkipButtonClicked() {
        RoleUtils.routeUser(getActivityContext());
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getActivityContext(), "Tutoriel r\u00f4le");
    }
}
