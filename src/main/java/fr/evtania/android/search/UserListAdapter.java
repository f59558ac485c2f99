/*
 * Fills the search results list, one row per user. onCreateViewHolder inflates an item_user row
 * wrapped in a UserViewHolder. bindUser then sets the avatar, name, location and rating stars,
 * plus service and availability for service providers. The list is shared by reference with
 * SearchResultsFragment, which swaps or grows it and then calls notifyDataSetChanged. Taps go
 * through UserClickListener to the listener.
 */
package fr.evtania.android.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.shamanland.fonticon.FontIconView;
import com.squareup.picasso.Picasso;

import fr.evtania.android.R;
import fr.evtania.android.api.User;
import fr.evtania.android.ui.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter {
  /**
   * Held by reference, so appended pages appear after notifyDataSetChanged.
   */
  private List<User> users;
  private Context context;

  /**
   * Inflated once in the constructor and shared by every row.
   */
  Drawable onlineIcon;
  Drawable offlineIcon;

  /**
   * May be null; UserClickListener checks before calling it.
   */
  OnUserSelectedListener listener;

  /**
   * Loads the avatar URL, or the default avatar drawable when there is none, through Picasso,
   * cropped to a circle.
   */
  public static void loadAvatar(User user, ImageView thumbnail) {
    Context context = thumbnail.getContext();

    if (user.avatarUrl != null) {
      Picasso.with(context)
        .load(Uri.parse(user.avatarUrl))
        .transform(new CircleTransform())
        .into(thumbnail);
    } else {
      Picasso.with(context)
        .load(R.drawable.default_avatar)
        .transform(new CircleTransform())
        .into(thumbnail);
    }
  }

  public UserListAdapter(Context context, OnUserSelectedListener listener) {
    // Starts from an empty list so getItemCount is 0 before the first page arrives.
    this(context, new ArrayList<User>(), listener);
  }

  public UserListAdapter(Context context, List<User> users, OnUserSelectedListener listener) {
    this.context = context;
    this.users = users;
    this.listener = listener;

    this.onlineIcon = com.shamanland.fonticon.FontIconDrawable.inflate(context, R.xml.ic_bullet_on_available);
    this.offlineIcon = com.shamanland.fonticon.FontIconDrawable.inflate(context, R.xml.ic_bullet_on_unavailable);
  }

  @Override
  public int getItemCount() {
    return users != null ? users.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    // The role is returned as view type, but onCreateViewHolder ignores it, so every row uses one
    // layout.
    return users.get(position).getRole();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createUserViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindUser((UserViewHolder)holder, position);
  }

  public void bindUser(UserViewHolder holder, int position) {
    final User user = users.get(position);

    // A new listener on each bind ties the recycled row to its current user.
    holder.root.setOnClickListener(new UserClickListener(this, user));
    loadAvatar(user, holder.thumbnail);

    holder.nameView.setText(user.firstName);
    holder.locationView.setText(user.getLocationLabel());

    // The count reads like (3), and empty ratings give blank text. Visibility follows the rating
    // and the user's role, not the count.
    holder.ratingCountView.setText(user.receivedRatings != null && !user.receivedRatings.isEmpty() ? "(" + user.receivedRatings.size() + ")" : "");
    holder.ratingCountView.setVisibility(user.rating != null && !user.isServiceRequester() ? View.VISIBLE : View.GONE);
    if (user.rating != null && !user.isServiceRequester()) {

      // The star at index i is lit when i+1 is at most the rounded rating, so 3.6 rounds to 4 and
      // lights four stars. Every child must be a FontIconView.
      for (int i = 0; i < holder.ratingStars.getChildCount(); i++) {
        ((FontIconView) holder.ratingStars.getChildAt(i)).setTextColor(context.getResources().getColor(i+1 <= Math.round(user.rating) ? R.color.rating_star_on : R.color.rating_star_off));
      }

      holder.ratingStars.setVisibility(View.VISIBLE);
    } else {
      holder.ratingStars.setVisibility(View.GONE);
    }

    if (user.isServiceProvider()) {
      if (user.services != null && !user.services.isEmpty()) {
        holder.serviceTypeView.setText(user.getServicesLabel(context.getResources()));
      } else {
        holder.serviceTypeView.setText("");
      }

      // A null availability counts as unavailable.
      boolean available = user.available != null ? user.available : false;
      holder.availabilityView.setText(context.getString(available ? R.string.available : R.string.unavailable));
      // setCompoundDrawables takes left, top, right, bottom, so the icon sits right of the text.
      holder.availabilityView.setCompoundDrawables(null, null, available ? onlineIcon : offlineIcon, null);
      holder.availabilityView.setTextColor(context.getResources().getColor(available ? R.color.evtania_main_blue : R.color.evtania_main_pink));
    }

    // Visibility is set on every bind because holders are recycled. Without it, a provider's
    // fields would stay visible on a later non-provider row.
    holder.serviceTypeView.setVisibility(user.isServiceProvider() ? View.VISIBLE : View.GONE);
    holder.availabilityView.setVisibility(user.isServiceProvider() ? View.VISIBLE : View.GONE);

    holder.premiumBadge.setVisibility(user.premium ? View.VISIBLE : View.GONE);
  }

  public void setUsers(List<User> users) {
    // Stores the reference only; callers call notifyDataSetChanged afterwards.
    this.users = users;
  }

  public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
    View layout = LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
    return new UserViewHolder(layout);
  }
}
