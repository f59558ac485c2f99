/*
 * Click handler for a contact row's call button; it reads the adapter's listener at click time and
 * does nothing if none is set.
 */
package fr.evtania.android;

import android.view.View;

import fr.evtania.android.api.User;

class ContactCallClickListener implements View.OnClickListener {
   final ContactAdapter adapter;
   final User contact;

   ContactCallClickListener(ContactAdapter adapter, User contact) {
      this.adapter = adapter;
      this.contact = contact;
   }

   @Override public void onClick(View v) {
      if(adapter.listener != null) {
         adapter.listener.onCallClick(contact);
      }
   }
}
