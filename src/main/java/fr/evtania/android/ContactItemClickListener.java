/*
 * Click handler for a whole contact row; the adapter's listener is read on each click, so a null
 * listener makes the click a no-op.
 */
package fr.evtania.android;

import android.view.View;

import fr.evtania.android.api.User;

class ContactItemClickListener implements View.OnClickListener {
   final ContactAdapter adapter;
   final User contact;

   ContactItemClickListener(ContactAdapter adapter, User contact) {
      this.adapter = adapter;
      this.contact = contact;
   }

   @Override public void onClick(View v) {
      if(adapter.listener != null) {
         adapter.listener.onContactItemClick(contact);
      }
   }
}
