/*
 * Caches the child views of one contact row for ContactAdapter and remembers the view type the row
 * was inflated with.
 */
package fr.evtania.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder extends RecyclerView.ViewHolder {
   int viewType;
   ImageView thumbnail;
   TextView nameView;
   TextView locationView;
   TextView serviceTypeView;
   View messageButton;
   View callButton;

   public ContactViewHolder(View itemView, int viewType) {
      super(itemView);

      this.viewType = viewType;
      thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
      nameView = (TextView) itemView.findViewById(R.id.name);
      locationView = (TextView) itemView.findViewById(R.id.location);

      // Only the view type 2 layout is searched for the service label; for other types
      // serviceTypeView stays null, so the adapter checks the type before using it.
      if(viewType == 2) {
         serviceTypeView = (TextView) itemView.findViewById(R.id.type_of_service);
      }

      messageButton = itemView.findViewById(R.id.contact_message);
      callButton = itemView.findViewById(R.id.contact_call);
   }
}
