/*
 * Callbacks for the three click targets of a contact row in ContactAdapter.
 */
package fr.evtania.android;

import fr.evtania.android.api.User;

public interface ContactActionListener {
   void onContactItemClick(User contact);
   void onMessageClick(User contact);
   void onCallClick(User contact);
}
