/*
 * Maps the chat fragment's load flags to the state layout's empty, content or progress view.
 */
package fr.evtania.android.messenger;

import fr.evtania.android.ui.StateProvider;
import fr.evtania.android.ui.ViewState;

class ChatContentStateProvider implements StateProvider {
	final ConversationChatFragment fragment;

	ChatContentStateProvider(ConversationChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public ViewState getState() {
		// EMPTY needs a finished request, no conversation and a failure. Content needs a finished
		// request and a loaded page. Anything else shows progress.
		return fragment.requestDone && fragment.conversation == null && fragment.loadFailed ? ViewState.EMPTY :
				(fragment.requestDone && fragment.isLoaded()  ? ViewState.AVAILABLE : ViewState.PROGRESS);
	}
}
