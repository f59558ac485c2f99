/*
 * Shows the presentation_shared_custody pages with the base defaults: skip shown, back and action
 * hidden. It marks the presentation as seen in UserPrefs during onCreate, and each start sends a
 * screen view to analytics.
 */
package fr.evtania.android.presentation;

import android.os.Bundle;

import fr.evtania.android.R;
import fr.evtania.android.UserPrefs;
import fr.evtania.android.ui.AnalyticsHelper;

public class SharedCustodyPresentationActivity extends BasePresentationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the flag is set once the pages are built, even if the user
        // leaves at once.
        UserPrefs.setHasSeenSharedCustodyPresentation(getActivityContext(), true);
    }

    @Override
    protected int getPagesResourceId() {
        return R.array.presentation_shared_custody;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getActivityContext(), "Tuto fonctionnement garde partag\u00e9e");
    }
}
