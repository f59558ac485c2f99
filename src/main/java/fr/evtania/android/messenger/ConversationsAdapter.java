/*
 * Feeds conversations to a RecyclerView, one row per conversation, built from the
 * item_conversation layout into ConversationViewHolder. Each bind shows the other participant's
 * avatar made circular through Picasso, their name, and the last message's text and date. It also
 * applies read or unread styling and attaches a click listener that reports the row's conversation
 * to the handler. setConversations replaces the whole list, and callers must notify the adapter
 * themselves afterwards.
 */
package fr.evtania.android.messenger;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import fr.evtania.android.R;
import fr.evtania.android.api.Conversation;
import fr.evtania.android.api.Message;
import fr.evtania.android.api.User;
import fr.evtania.android.ui.CircleTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ConversationsAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<Conversation> conversations;
	ConversationClickHandler listener;

	public ConversationsAdapter(Context context, List<Conversation> conversations,
			ConversationClickHandler listener) {
		super();
		this.context = context;
		this.conversations = conversations;
		this.listener = listener;
	}


	public ConversationsAdapter(Context context, ConversationClickHandler listener) {
		this(context, new ArrayList<Conversation>(), listener);
	}


	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		return conversations != null ? conversations.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createConversationHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindConversation((ConversationViewHolder) holder, position);
	}

	/**
	 * Every field is set on each bind because holders are recycled. The snippet is cleared first
	 * so that a row without messages does not keep a previous row's text.
	 */
	public void bindConversation(ConversationViewHolder holder, int position) {
		final Conversation conversation = conversations.get(position);
		holder.itemView.setOnClickListener(new ConversationClickListener(this, conversation));
		User otherUser = conversation.getOtherUser(context);
		// Rows without an avatar URL fall back to the bundled default image, which is also made
		// circular.
		if (otherUser.avatarUrl != null) {
			Picasso.with(context).load(Uri.parse(otherUser.avatarUrl)).transform(
					new CircleTransform()).into(holder.thumbnail);
		} else {
			Picasso.with(context).load(R.drawable.default_avatar).transform(new CircleTransform()).into(
					holder.thumbnail);
		}
		holder.name.setText(otherUser.getDisplayName());

		holder.snippet.setText("");
		holder.itemView.setBackgroundColor(
				context.getResources().getColor(
						conversation.isRead() ? R.color.bg_conversation_read : R.color.bg_conversation_unread));
		holder.newMessageBadge.setVisibility(conversation.isRead() ? View.INVISIBLE : View.VISIBLE);
		// The last element of messages is treated as the newest. A null or empty list leaves the
		// date blank.
		holder.date.setText(
				conversation.messages != null && !conversation.messages.isEmpty() ? new SimpleDateFormat(
						"dd/MM/yyyy HH:mm").format(
						conversation.messages.get(conversation.messages.size() - 1).createdAt) : "");

		Message lastMessage = conversation.messages != null && !conversation.messages.isEmpty() ? conversation.messages
				.get(conversation.messages.size() - 1) : null;
		if (lastMessage != null) holder.snippet.setText(lastMessage.text);
	}

	/**
	 * This does not notify observers. Callers follow it with notifyDataSetChanged, as
	 * ConversationsListFragment does.
	 */
	public void setConversations(List<Conversation> conversations) {
		this.conversations = conversations;
	}

	public ConversationViewHolder createConversationHolder(ViewGroup parent, int viewType) {
		return new ConversationViewHolder(
				LayoutInflater.from(context)
						.inflate(R.layout.item_conversation, parent, false));
	}
}
