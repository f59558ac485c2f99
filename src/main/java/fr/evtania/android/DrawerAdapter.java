/*
 * Builds the navigation drawer list. A fixed table of menu entries is wrapped in DrawerItem
 * objects whose visibility depends on login and premium state, and the RecyclerView shows a header
 * at position 0 followed by only the visible entries. Row clicks go to the
 * OnDrawerItemSelectedListener and header clicks to the OnHeaderClickListener. Visibility is
 * computed at construction and again on refresh, so a change in login state needs refreshAndNotify
 * before it appears.
 */
package fr.evtania.android;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.evtania.android.api.User;
import fr.evtania.android.search.UserListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerViewHolder> {
   /**
    * Entry ids are what findItem and updateVisibility match on, and array order is the order shown
    * in the drawer.
    */
   private static final DrawerMenuItem[] DRAWER_ITEMS = {
         new DrawerMenuItem(1, R.string.drawer_menu_item_home, R.xml.ic_menu_accueil),
         new DrawerMenuItem(2, R.string.drawer_menu_item_signup, R.xml.ic_menu_inscription),
         new DrawerMenuItem(3, R.string.drawer_menu_item_login, R.xml.ic_menu_connexion),
         new DrawerMenuItem(4, R.string.drawer_menu_item_profile, R.xml.ic_menu_profil),
         new DrawerMenuItem(5, R.string.drawer_menu_item_messages, R.xml.ic_menu_messages),
         new DrawerMenuItem(6, R.string.drawer_menu_item_contacts, R.xml.ic_menu_contact),
         new DrawerMenuItem(7, R.string.drawer_menu_item_account, R.xml.ic_menu_mon_compte),
         new DrawerMenuItem(8, R.string.drawer_menu_item_help, R.xml.ic_menu_aide_bp),
         new DrawerMenuItem(9, R.string.drawer_menu_item_upgrade, R.xml.ic_menu_premium),
         new DrawerMenuItem(10, R.string.drawer_menu_item_logout, R.xml.ic_menu_deconnexion),
         new DrawerMenuItem(11, R.string.drawer_menu_item_reset_app, R.xml.ic_menu_deconnexion)
   };

   private List<DrawerItem> drawerItems;
   private Context context;
   OnDrawerItemSelectedListener itemListener;
   OnHeaderClickListener headerListener;

   public DrawerAdapter(Context context,
                        OnDrawerItemSelectedListener listener,
                        OnHeaderClickListener headerListener) {
      this.context = context;
      this.itemListener = listener;
      this.headerListener = headerListener;
      drawerItems = new ArrayList<>();
      rebuildItems();
   }

   /**
    * Linear search by menu id; it returns null for an unknown id, so every id used in
    * updateVisibility has to exist in DRAWER_ITEMS.
    */
   private DrawerItem findItem(int menuId) {
      for(DrawerItem item: drawerItems) {
         if(item.item.id == menuId) {
            return item;
         }
      }

      return null;
   }

   /**
    * Fresh wrappers start visible, so rows hidden while logged out come back after login; reusing
    * the old wrappers would keep their stale hidden flags, since updateVisibility only hides the
    * account rows.
    */
   private void rebuildItems() {
      drawerItems.clear();

      for(DrawerMenuItem item: DRAWER_ITEMS) {
         drawerItems.add(new DrawerItem(item));
      }

      updateVisibility();
   }

   private void updateVisibility() {
      final boolean connected = UserPrefs.isConnected(context);

      findItem(2).setVisible(!connected);
      findItem(3).setVisible(!connected);
      findItem(9).setVisible(!RoleUtils.isPremium(context));
      findItem(11).setVisible(false);

      // Account-only rows are hidden when logged out; when connected they keep the visible flag
      // set by rebuildItems.
      if(!connected) {
         findItem(4).setVisible(false);
         findItem(5).setVisible(false);
         findItem(6).setVisible(false);
         findItem(7).setVisible(false);
         findItem(10).setVisible(false);
      }
   }

   private List<DrawerItem> getVisibleItems() {
      List<DrawerItem> items = new ArrayList<>();

      for(DrawerItem item: drawerItems) {
         if(item.isVisible()) {
            items.add(item);
         }
      }

      return items;
   }

   @Override public int getItemCount() {
      return getVisibleItems().size() + 1; // Don't forget to include header row.
   }

   @Override public void onBindViewHolder(DrawerViewHolder holder, int position) {
      bindItem(holder, position);
   }

   @Override public int getItemViewType(int position) {
      // Position 0 is always the header (type 0); every other position is a menu row (type 1).
      return position == 0 ? 0 : 1;
   }

   @Override public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
   }

   public void bindItem(DrawerViewHolder holder, int position) {
      if(holder.viewType == 0) {
         final boolean connected = UserPrefs.isConnected(context);
         holder.headerContainer.setVisibility(connected ? View.VISIBLE : View.GONE);

         if(connected) {
            final User currentUser = RoleUtils.getCurrentUser(context);

            UserListAdapter.loadAvatar(currentUser, holder.avatar);
            holder.userName.setText(currentUser.getDisplayName());
            holder.headerContainer.setOnClickListener(new DrawerHeaderClickListener(this));
         }
      }
      else {
         // Positions are offset by one for the header: position 3 maps to index 2, the third
         // visible entry.
         final DrawerMenuItem item = getVisibleItems().get(position - 1).item;

         holder.labelView.setText(item.titleResId);

         // The font icon is tinted with the main blue using SRC_IN, which keeps the glyph's shape
         // but replaces its color.
         Drawable icon = com.shamanland.fonticon.FontIconDrawable.inflate(context, item.iconResId);
         icon.setColorFilter(
               context.getResources().getColor(R.color.evtania_main_blue),
               PorterDuff.Mode.SRC_IN);
         holder.labelView.setCompoundDrawables(icon, null, null, null);

         holder.itemView.setOnClickListener(new DrawerItemClickListener(this, item));

         // Only the messages entry (id 5) reads the unread count; other rows use 0, and a count of
         // 0 hides the badge.
         int unreadMessagesCount = item.id == 5 ? UserPrefs.getUnreadMessagesCount(context) : 0;
         holder.unreadBadge.setText(Integer.toString(unreadMessagesCount));
         holder.unreadBadge.setVisibility(unreadMessagesCount > 0 ? View.VISIBLE : View.GONE);
      }
   }

   public DrawerViewHolder createHolder(ViewGroup parent, int viewType) {
      int layoutId = viewType == 0 ? R.layout.drawer_header : R.layout.item_drawer;
      final View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
      return new DrawerViewHolder(view, viewType);
   }

   public void refresh() {
      rebuildItems();
   }

   /**
    * refresh alone recomputes visibility without telling the RecyclerView; this variant also
    * triggers a full rebind.
    */
   public void refreshAndNotify() {
      refresh();
      notifyDataSetChanged();
   }
}
