/*
 * Hosts an UpgradeFragment under a toolbar whose up button finishes the activity. Results for
 * request code 2 go to the fragment in R.id.container, and all other results go to the base class.
 */
package fr.evtania.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.evtania.android.ui.BaseActivity;

public class UpgradeActivity extends BaseActivity {
    public static final String TAG = UpgradeActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d(TAG, "onActivityResult() ACTIVITY");
        // Request code 2 is sent to the fragment's handleActivityResult instead of super. If the
        // container holds a fragment of another type, the cast fails, the exception is printed and
        // the result is dropped.
        if (requestCode == 2) {
            UpgradeFragment fragment = null;
            try {
                fragment = (UpgradeFragment) this.getFragmentManager().findFragmentById(R.id.container);
            }
            catch (final ClassCastException e) {
                e.printStackTrace();
            }
            if (fragment != null) fragment.handleActivityResult(requestCode, resultCode, data);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_upgrade);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, which fills toolbar; before that call the field is
        // null.
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // UpgradeFragment, and adding another would put a second one in the container.
        if (savedInstanceState == null) {
            this.getFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new UpgradeFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
