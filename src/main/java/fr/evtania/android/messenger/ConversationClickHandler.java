/*
 * Receives the conversation chosen in the conversation list.
 */
package fr.evtania.android.messenger;

import fr.evtania.android.api.Conversation;

public interface ConversationClickHandler {
	void onConversationClick(Conversation conversation);
}
