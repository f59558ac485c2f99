/*
 * Receives the user whose row was tapped; SearchResultsFragment implements it to open a profile.
 */
package fr.evtania.android.search;

import fr.evtania.android.api.User;

public interface OnUserSelectedListener {
  public void onUserSelected(User user);
}
