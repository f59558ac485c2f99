/*
 * Shows the presentation_premium_to_contact pages with skip and a become-premium action button. A
 * click on the action returns RESULT_OK and closes, while skip closes without a result. Each start
 * sends a screen view to analytics.
 */
package fr.evtania.android.presentation;

import fr.evtania.android.R;
import fr.evtania.android.ui.AnalyticsHelper;

public class PremiumToContactPresentationActivity extends BasePresentationActivity {
    @Override
    protected int getPagesResourceId() {
        return R.array.presentation_premium_to_contact;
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
        return R.string.become_premium;
    }

    @Override
    protected void onActionButtonClicked() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.sendScreen(getActivityContext(), "Tuto premium requis pour contact");
    }
}
