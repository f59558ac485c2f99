/*
 * Per-row click listener that passes its conversation to the adapter's handler. The handler is
 * read at click time, so a null handler just ignores the click.
 */
package fr.evtania.android.messenger;

import android.view.View;

import fr.evtania.android.api.Conversation;

class ConversationClickListener implements View.OnClickListener {
	final ConversationsAdapter adapter;
	final Conversation conversation;

	ConversationClickListener(ConversationsAdapter adapter, Conversation conversation) {
		this.adapter = adapter;
		this.conversation = conversation;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null) adapter.listener.onConversationClick(conversation);
	}
}
