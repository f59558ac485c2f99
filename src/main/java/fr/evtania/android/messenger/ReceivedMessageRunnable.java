/*
 * Carries text read from the chat page onto the UI thread and hands it to sendMessage, which
 * ignores null or empty text.
 */
package fr.evtania.android.messenger;

class ReceivedMessageRunnable implements Runnable {
	final ConversationChatFragment fragment;
	final String messageText;

	ReceivedMessageRunnable(ConversationChatFragment fragment, String messageText) {
		this.fragment = fragment;
		this.messageText = messageText;
	}

	@Override
	public void run() {
		fragment.sendMessage(messageText);
	}
}
