/*
 * Tracks a message send for ConversationChatFragment. A progress dialog covers the request. On
 * success, the page input and message list are reset before the returned conversation is pushed
 * again through the fragment's onResult.
 */
package fr.evtania.android.messenger;

import android.widget.Toast;

import fr.evtania.android.R;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.Conversation;

class SendMessageCallback implements ApiCallback<Conversation> {
	final ConversationChatFragment fragment;

	@Override
	public void onRequestStarted() {
		fragment.sendingDialog.show();
	}

	SendMessageCallback(ConversationChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(ApiResult<Conversation> result) {
		if (!fragment.isAdded()) return;
		fragment.sendingDialog.dismiss();
		if (result.isSuccess()) {
			fragment.webView.loadUrl("javascript:window.TchatView.clearTextarea();");
			// The list is reset because pushMessagesToWebView adds every message of the returned
			// conversation.
			fragment.webView.loadUrl("javascript:window.Messages.reset();");
			fragment.onResult(result);
			Toast.makeText(fragment.getContext(), R.string.message_sent, Toast.LENGTH_SHORT).show();
		} else {
			result.showErrorToast(fragment.getContext());
		}
	}
}
