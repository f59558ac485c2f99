/*
 * Shows the presentation_connect_to_contact pages with skip and a sign-up action button, and hides
 * back. A click on the action returns RESULT_OK to the caller and closes. Skip closes without
 * setting a result. Each start sends a screen view to analytics.
 */
package fr.evtania.android.presentation;

import fr.evtania.android.R;
import fr.evtania.android.ui.AnalyticsHelper;

public class ConnectToContactPresentationActivity extends BasePresentationActivity {
    @Override
    protected int getPagesResourceId() {
        return R.array.presentation_connect_to_contact;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return false;
    }

    @Override
    protected boolean shouldShowSkipButton() {
        return true;
    }

    @Override
    protected boolean hasActionButton() {
        return true;
    }

    @Override
    protected int getActionButtonTextResId() {
        return R.string.signup;
    }

    @Override
    protected void onActionButtonClicked() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getActivityContext(), "Tuto connexion requise pour contact");
    }
}
