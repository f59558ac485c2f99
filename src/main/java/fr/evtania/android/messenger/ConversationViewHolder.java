/*
 * Holds the views of one conversation row. They are looked up once when the row is created, so
 * ConversationsAdapter can fill the avatar, name, last message, date and unread badge on each
 * bind.
 */
package fr.evtania.android.messenger;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.evtania.android.R;

public class ConversationViewHolder extends RecyclerView.ViewHolder {
	ImageView thumbnail;
	TextView name;
	TextView snippet;
	TextView date;
	View newMessageBadge;

	public ConversationViewHolder(View view) {
		super(view);
		thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
		name = (TextView) view.findViewById(R.id.name);
		snippet = (TextView) view.findViewById(R.id.snippet);
		date = (TextView) view.findViewById(R.id.date);
		newMessageBadge = view.findViewById(R.id.has_new_message);
	}
}
