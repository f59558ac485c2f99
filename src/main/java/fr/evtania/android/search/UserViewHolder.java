/*
 * Holds one user row's child views, looked up by id once when the row is created. bindUser then
 * fills them on each bind without searching the view tree again.
 */
package fr.evtania.android.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.evtania.android.R;

public class UserViewHolder extends RecyclerView.ViewHolder {
  View root;
  ImageView thumbnail;
  TextView nameView;
  TextView locationView;
  TextView serviceTypeView;
  TextView availabilityView;
  TextView ratingCountView;
  /**
   * bindUser casts each child to FontIconView and colours it as one star.
   */
  LinearLayout ratingStars;
  ImageView premiumBadge;

  public UserViewHolder(View root) {
    super(root);

    this.root = root;
    thumbnail = (ImageView)root.findViewById(R.id.thumbnail);
    nameView = (TextView)root.findViewById(R.id.name);
    locationView = (TextView)root.findViewById(R.id.location);
    serviceTypeView = (TextView)root.findViewById(R.id.type_of_service);
    ratingCountView = (TextView)root.findViewById(R.id.number_of_ratings);
    ratingStars = (LinearLayout)root.findViewById(R.id.rating);
    availabilityView = (TextView)root.findViewById(R.id.availability);
    premiumBadge = (ImageView)root.findViewById(R.id.premium);
  }
}
