/*
 * Shows User contacts in a RecyclerView, choosing each row's layout from the user's role and
 * wiring three per-row click listeners that forward to one shared ContactActionListener.
 * onCreateViewHolder inflates by view type, and onBindViewHolder fills avatar, name, location and,
 * for view type 2, the service label. setItems swaps the list without notifying the RecyclerView,
 * so the caller has to trigger the refresh.
 */
package fr.evtania.android;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.evtania.android.api.User;
import fr.evtania.android.search.UserListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {

   private Context context;
   private List<User> items;
   ContactActionListener listener;

   public ContactAdapter(Context context, ContactActionListener listener) {
      this(context, new ArrayList<User>(), listener);
   }

   public ContactAdapter(Context context, List<User> items, ContactActionListener listener) {
      this.context = context;
      this.items = items;
      this.listener = listener;
   }

   @Override public int getItemCount() {
      // A null list counts as empty, so the RecyclerView shows no rows.
      return items != null ? items.size() : 0;
   }

   @Override public void onBindViewHolder(ContactViewHolder holder, int position) {
      bindContact(holder, position);
   }

   @Override public int getItemViewType(int position) {
      // The role value doubles as the view type, which createContactHolder maps to a layout.
      return items.get(position).getRole();
   }

   @Override public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createContactHolder(parent, viewType);
   }

   public void bindContact(ContactViewHolder holder, int position) {
      final User contact = items.get(position);

      holder.itemView.setOnClickListener(new ContactItemClickListener(this, contact));
      holder.messageButton.setOnClickListener(new ContactMessageClickListener(this, contact));

      // Visibility is set on every bind because a recycled holder keeps the previous contact's
      // call button state.
      if(contact.hasTelephone()) {
         holder.callButton.setVisibility(View.VISIBLE);
         holder.callButton.setOnClickListener(new ContactCallClickListener(this, contact));
      }
      else {
         holder.callButton.setVisibility(View.GONE);
      }

      UserListAdapter.loadAvatar(contact, holder.thumbnail);
      holder.nameView.setText(contact.firstName);
      holder.locationView.setText(contact.getLocationLabel());

      // Only view type 2 holders have serviceTypeView set; the text is cleared when there are no
      // services so a recycled row shows no stale label.
      if(holder.viewType == 2) {
         if(contact.services != null && !contact.services.isEmpty()) {
            holder.serviceTypeView.setText(contact.getServicesLabel(context.getResources()));
         }
         else {
            holder.serviceTypeView.setText("");
         }
      }
   }

   public void setItems(List<User> items) {
      this.items = items;
   }

   // View Handling

   public ContactViewHolder createContactHolder(ViewGroup parent, int viewType) {
      int resId = R.layout.item_contact_user;

      // Types 1 and 2 get their own layouts; any other value keeps the generic user layout.
      switch(viewType) {
         case 1:
            resId = R.layout.item_contact_parent;
            break;
         case 2:
            resId = R.layout.item_contact_babysitter;
            break;
         default:
            break;
      }

      final View view = LayoutInflater.from(context).inflate(resId, parent, false);
      return new ContactViewHolder(view, viewType);
   }
}
