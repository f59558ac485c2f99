/*
 * Base screen for swipeable presentation pages. onCreate inflates the layout, binds the views,
 * sets button visibility from the subclass hooks, then calls preparePages. Only after that does it
 * install a pager adapter built from getPagesResourceId and link the circle indicator to it. Skip
 * and back default to finishing the activity, and the action click does nothing unless a subclass
 * overrides it.
 */
package fr.evtania.android.presentation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;

import fr.evtania.android.R;
import fr.evtania.android.ui.BaseActivity;

public abstract class BasePresentationActivity extends BaseActivity {

    public static final String TAG = BasePresentationActivity.class.getSimpleName();

    @Bind(R.id.pager)
    ViewPager pager;

    @Bind(R.id.page_indicator)
    CirclePageIndicator pageIndicator;

    @Bind(R.id.action)
    Button actionButton;

    @Bind(R.id.skip)
    View skipButton;

    @Bind(R.id.back)
    View backButton;

    /**
     * Id of an array resource; each entry is passed as a page resource to
     * PresentationPageFragment.
     */
    protected abstract int getPagesResourceId();

    /**
     * Called before the pager adapter is created; can be overridden.
     */
    protected void preparePages() { }

    protected boolean shouldShowBackButton() {
        return false;
    }

    protected boolean shouldShowSkipButton() {
        return true;
    }

    protected boolean hasActionButton() {
        return false;
    }

    protected int getActionButtonTextResId() {
        return 0;
    }

    protected PagerAdapter createPagerAdapter() {
        return new PresentationPagerAdapter(
            getSupportFragmentManager(),
            getResources(),
            getPagesResourceId()
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_presentation);

        // Must follow setContentView, because the views are found in the layout just inflated.
        ButterKnife.bind(this);

        // INVISIBLE keeps the hidden buttons' space in the layout, unlike the GONE used for the
        // indicator and the action button.
        skipButton.setVisibility(shouldShowSkipButton() ? View.VISIBLE : View.INVISIBLE);
        backButton.setVisibility(shouldShowBackButton() ? View.VISIBLE : View.INVISIBLE);

        // Runs before createPagerAdapter so a subclass can set state that getPagesResourceId
        // reads; RolePresentationActivity sets its role here.
        preparePages();

        pager.setAdapter(createPagerAdapter());
        pageIndicator.setViewPager(pager);
        // The indicator shows only for two or more pages; an array with one entry gives count 1
        // and hides it.
        pageIndicator.setVisibility(pager.getAdapter().getCount() > 1 ? View.VISIBLE : View.GONE);

        actionButton.setVisibility(hasActionButton() ? View.VISIBLE : View.GONE);

        // The text is set only when the button is shown, because the default
        // getActionButtonTextResId of 0 is not a valid string resource.
        if (hasActionButton()) {
            actionButton.setText(getActionButtonTextResId());
        }
    }

    @OnClick(R.id.skip)
    public void onSkipButtonClicked() {
        skipPresentation();
    }

    @OnClick(R.id.action)
    public void callOnActionButtonClicked() {
        onActionButtonClicked();
    }

    protected void onActionButtonClicked() { }

    @OnClick(R.id.back)
    public void onBackButtonClicked() {
        exitPresentation();
    }

    /**
     * Default behaviour that can be overridden.
     */
    protected void skipPresentation() {
        finish();
    }

    /**
     * Default behaviour that can be overridden.
     */
    protected void exitPresentation() {
        finish();
    }

}
