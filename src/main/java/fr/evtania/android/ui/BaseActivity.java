package fr.evtania.android.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public Context getActivityContext() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    // True when the caller waits for a result
    public boolean isStartedForResult() {
        return getCallingActivity() != null;
    }

    // Only a caller waiting for a result may be returned to
    public boolean isCloseable() {
        return isStartedForResult();
    }

    // Screens are framework fragments: Back returns to the previous one before leaving
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
