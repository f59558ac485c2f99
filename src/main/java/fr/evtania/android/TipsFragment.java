/*
 * Web view fragment for bons-plans.html whose page calls back into Java through four
 * JavaScript-exposed methods, each opening another static page. The premium page is gated by
 * checkPermission: a refused check sends the user to connect or to upgrade, and a successful
 * return from either screen refreshes the HomeActivity drawer.
 */
package fr.evtania.android;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import fr.evtania.android.connection.ConnectActivity;
import fr.evtania.android.ui.AnalyticsHelper;

public class TipsFragment extends BaseWebviewFragment implements TitledFragment {

    /**
     * Replaces the container with the given page and adds the step to the back stack, so Back
     * returns to this page.
     */
    private void openPage(String pageFileName, int titleResId) {
        getFragmentManager().beginTransaction()
                            .replace(R.id.container, StaticPageFragment.newInstance(pageFileName, titleResId))
                            .addToBackStack(null).commit();
    }

    @JavascriptInterface
    public void AndroidCallGoodDeals() {
        try {
            if (RoleUtils.checkPermission(getContext(), (short) 2)) {
                openPage("premium-bp.html", R.string.fragment_title_premium_tips);
            }
        } catch (AccessDeniedException e) {
            // checkPermission tests reason 1 (not connected) before reason 2 (not premium), so a
            // disconnected user is sent to connect first. Request codes 1 and 2 are the ones
            // onActivityResult listens for.
            switch (e.getReason()) {
                case 1:
                    final Intent intent = new Intent(getContext(), ConnectActivity.class);
                    intent.putExtra("premium_after_connect", true);
                    startActivityForResult(intent, 1);
                    break;
                case 2:
                    startActivityForResult(new Intent(getContext(), UpgradeActivity.class), 2);
                    break;
                default:
                    Toast.makeText(getContext(), R.string.toast_default_unallowed_message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @JavascriptInterface
    public void AndroidCallGuide() {
        openPage("guide.html", R.string.fragment_title_custody_type);
    }

    @JavascriptInterface
    public void AndroidCallHelp() {
        openPage("help.html", R.string.fragment_title_paperwork_help);
    }

    @JavascriptInterface
    public void AndroidCallTips() {
        openPage("tips.html", R.string.fragment_title_pro_tips);
    }

    @Override
    public String getTitle() {
        return this.getString(R.string.fragment_title_tips);
    }

    @Override
    protected String getPageName() {
        return "bons-plans.html";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK) {
            // Requires the host activity to be a HomeActivity; any other host makes this cast
            // throw ClassCastException.
            HomeActivity activity = (HomeActivity) getActivity();
            activity.refreshDrawer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsHelper.sendScreen(this.getContext(), "Aide & bons plans accueil");
    }
}
