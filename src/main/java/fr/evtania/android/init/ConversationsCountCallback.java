/*
 * Handles the conversation list fetched during the splash. It counts unread conversations into
 * UserPrefs, clears the session on a 401 response, and marks the conversation step finished before
 * anything else.
 */
package fr.evtania.android.init;

import fr.evtania.android.UserPrefs;
import fr.evtania.android.RoleUtils;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.Conversation;

import java.util.List;

class ConversationsCountCallback implements ApiCallback<List<Conversation>> {
	final SplashActivity activity;

	@Override
	public void onRequestStarted() {

	}

	ConversationsCountCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ApiResult<List<Conversation>> result) {
		// This is set first so that finishIfReady below sees the step as done whether or not the
		// request succeeded.
		activity.conversationsFinished = true;
		if (result.hasError()) {
			if (result.getError().getResponse().getStatus() == 401) RoleUtils.clearSession(
					activity.getActivityContext());
		}
		if (result.isSuccess() && result.getValue() != null) {
			int unreadCount = 0;
			// Example: three conversations with one unread store a count of 1.
			for (Conversation conv : result.getValue())
				if (!conv.isRead()) unreadCount++;
			UserPrefs.setUnreadMessagesCount(activity.getActivityContext(), unreadCount);
		}
		activity.finishIfReady();
	}
}
