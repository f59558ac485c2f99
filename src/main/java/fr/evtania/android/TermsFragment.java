/*
 * Gives its web view base class the page name cgu.html and a title from a string resource, and
 * sends an analytics screen event each time it starts.
 */
package fr.evtania.android;

import fr.evtania.android.ui.AnalyticsHelper;

public class TermsFragment extends BaseWebviewFragment implements TitledFragment {

    @Override
    public String getTitle() {
        return this.getString(R.string.fragment_title_t_and_c);
    }

    @Override
    protected String getPageName() {
        return "cgu.html";
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsHelper.sendScreen(this.getContext(), "CGU");
    }
}
