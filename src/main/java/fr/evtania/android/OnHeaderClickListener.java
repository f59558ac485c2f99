/*
 * Called when the user taps the drawer header showing the current user.
 */
package fr.evtania.android;

public interface OnHeaderClickListener {
   void onHeaderClick();
}
