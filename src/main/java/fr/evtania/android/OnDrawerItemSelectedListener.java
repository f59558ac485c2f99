/*
 * Receives the menu entry of the drawer row the user tapped.
 */
package fr.evtania.android;

public interface OnDrawerItemSelectedListener {
   void onDrawerItemSelected(DrawerMenuItem item);
}
