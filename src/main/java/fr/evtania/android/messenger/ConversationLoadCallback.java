/*
 * Handles the other user's profile when ConversationChatFragment was opened for a user with no
 * existing conversation. It builds an empty conversation between the stored current user and that
 * profile, and installs it on the fragment.
 */
package fr.evtania.android.messenger;

import fr.evtania.android.RoleUtils;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.Conversation;
import fr.evtania.android.api.User;

import java.util.ArrayList;

class ConversationLoadCallback implements ApiCallback<User> {
	final ConversationChatFragment fragment;

	@Override
	public void onRequestStarted() {
		fragment.loadFailed = false;
		fragment.contentState.updateVisibility();
	}

	ConversationLoadCallback(ConversationChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(ApiResult<User> result) {
		if (!fragment.isAdded()) return;
		if (result.isSuccess()) {
			Conversation conversation = new Conversation();
			conversation.firstUser = RoleUtils.getCurrentUser(fragment.getContext());
			conversation.secondUser = result.getValue();
			// An empty message list lets pushMessagesToWebView run with nothing to add.
			conversation.messages = new ArrayList<>();

			fragment.conversation = conversation;
			fragment.updateActivityTitle();
			// If the page is not loaded yet, onPageFinished pushes the messages once it loads.
			if (fragment.isLoaded()) {
				fragment.pushMessagesToWebView();
			}
		} else {
			fragment.loadFailed = true;
			result.showErrorToast(fragment.getContext());
		}
		fragment.contentState.updateVisibility();
	}
}
