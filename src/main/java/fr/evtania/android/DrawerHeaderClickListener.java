/*
 * Forwards a tap on the drawer header to the adapter's header listener, if one is set when the tap
 * happens.
 */
package fr.evtania.android;

import android.view.View;

class DrawerHeaderClickListener implements View.OnClickListener {
   final DrawerAdapter adapter;

   DrawerHeaderClickListener(DrawerAdapter adapter) {
      this.adapter = adapter;
   }

   @Override public void onClick(View v) {
      if(adapter.headerListener != null) {
         adapter.headerListener.onHeaderClick();
      }
   }
}
