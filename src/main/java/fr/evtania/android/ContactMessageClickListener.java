/*
 * Click handler for a contact row's message button, forwarding the bound contact to the adapter's
 * listener when one is present at click time.
 */
package fr.evtania.android;

import android.view.View;

import fr.evtania.android.api.User;

class ContactMessageClickListener implements View.OnClickListener {
   final ContactAdapter adapter;
   final User contact;

   ContactMessageClickListener(ContactAdapter adapter, User contact) {
      this.adapter = adapter;
      this.contact = contact;
   }

   @Override public void onClick(View v) {
      if(adapter.listener != null) {
         adapter.listener.onMessageClick(contact);
      }
   }
}
