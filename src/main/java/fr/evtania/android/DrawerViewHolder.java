/*
 * Holds the child views of either the drawer header or a menu row, chosen by the view type from
 * DrawerAdapter.
 */
package fr.evtania.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerViewHolder extends RecyclerView.ViewHolder {
   // Row main bound widget

   int viewType;
   TextView labelView;
   TextView unreadBadge;

   // Header bound widgets

   ViewGroup headerContainer;
   ImageView avatar;
   TextView userName;

   public DrawerViewHolder(View v, int viewType) {
      super(v);

      this.viewType = viewType;

      // Only the fields for this holder's own type are looked up and the rest stay null, so
      // bindItem branches on viewType before touching them.
      if(viewType == 0) {
         headerContainer = (ViewGroup) v.findViewById(R.id.block_drawer_user);
         avatar = (ImageView) v.findViewById(R.id.header_thumbnail);
         userName = (TextView) v.findViewById(R.id.header_user_name);
      }
      else {
         labelView = (TextView) v.findViewById(R.id.label);
         unreadBadge = (TextView) v.findViewById(R.id.unread_badge);
      }
   }
}
