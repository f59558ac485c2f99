/*
 * Retry action of the chat's empty view. It starts a new conversation request keyed the same way
 * as the first load, with the fragment receiving the result.
 */
package fr.evtania.android.messenger;

import android.view.View;

import fr.evtania.android.api.ConversationTask;

class RetryLoadClickListener implements View.OnClickListener {
	final ConversationChatFragment fragment;

	RetryLoadClickListener(ConversationChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		new ConversationTask(fragment.getContext(), fragment).execute(fragment.createRequest());
	}
}
