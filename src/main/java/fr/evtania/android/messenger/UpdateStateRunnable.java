/*
 * Refreshes the chat's state layout when run. onPageFinished posts it one second after pushing
 * messages.
 */
package fr.evtania.android.messenger;

class UpdateStateRunnable implements Runnable {
	final ConversationChatFragment fragment;

	UpdateStateRunnable(ConversationChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.contentState.updateVisibility();
	}
}
