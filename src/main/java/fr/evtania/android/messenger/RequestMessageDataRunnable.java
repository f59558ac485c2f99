/*
 * Runs on the UI thread and evaluates script that passes window.getMessageData() back to the
 * fragment's getMessageFromWebview.
 */
package fr.evtania.android.messenger;

class RequestMessageDataRunnable implements Runnable {
	final ConversationChatFragment fragment;

	RequestMessageDataRunnable(ConversationChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.webView.loadUrl("javascript:Android.getMessageFromWebview(window.getMessageData());");
	}
}
