/*
 * Forwards a tap on a drawer row to the adapter's item listener, passing the menu entry captured
 * when the row was bound.
 */
package fr.evtania.android;

import android.view.View;

class DrawerItemClickListener implements View.OnClickListener {
   final DrawerAdapter adapter;
   final DrawerMenuItem item;

   DrawerItemClickListener(DrawerAdapter adapter, DrawerMenuItem item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override public void onClick(View v) {
      adapter.itemListener.onDrawerItemSelected(item);
   }
}
