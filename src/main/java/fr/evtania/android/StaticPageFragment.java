/*
 * Shows a bundled HTML page in the base web view fragment. The page file and the title resource
 * travel as fragment arguments, so they survive re-creation by the system. newInstance writes the
 * arguments, onCreate reads them back, and onStart reports the page name as an analytics screen.
 */
package fr.evtania.android;

import android.os.Bundle;

import fr.evtania.android.ui.AnalyticsHelper;

public class StaticPageFragment extends BaseWebviewFragment implements TitledFragment {
   private String pageFileName;
   private int titleResId;

   public static StaticPageFragment newInstance(String pageFileName, int titleResId) {
      final StaticPageFragment fragment = new StaticPageFragment();
      final Bundle args = new Bundle();
      args.putString("pageFileName", pageFileName);
      args.putInt("fragmentTitleResourceId", titleResId);
      fragment.setArguments(args);
      return fragment;
   }

   @Override public String getTitle() {
      return getString(titleResId);
   }

   @Override protected String getPageName() {
      return pageFileName;
   }

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Without arguments the page name stays null and the title id stays 0.
      if(getArguments() != null) {
         pageFileName = getArguments().getString("pageFileName");
         titleResId = getArguments().getInt("fragmentTitleResourceId");
      }
   }

   @Override public void onStart() {
      super.onStart();
      AnalyticsHelper.sendScreen(getContext(), pageFileName);
   }
}
