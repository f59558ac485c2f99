/*
 * Shows one conversation inside a web page and bridges the page to the messaging API. A
 * conversation is loaded by its id or by the other user's id. If no conversation exists yet for
 * that user, the user's profile is fetched and an empty conversation is built. Messages are pushed
 * into the page only when both the API data and the page are ready, which is why onResult and
 * onPageFinished each check the other condition. Sending goes from the page to AndroidSendMessage,
 * back to the page for the text, then through getMessageFromWebview to sendMessage on the UI
 * thread.
 */
package fr.evtania.android.messenger;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.evtania.android.BaseWebviewFragment;
import fr.evtania.android.HomeActivity;
import fr.evtania.android.R;
import fr.evtania.android.RoleUtils;
import fr.evtania.android.TitledFragment;
import fr.evtania.android.UrlHolder;
import fr.evtania.android.UserPrefs;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiClient;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.Conversation;
import fr.evtania.android.api.ConversationKey;
import fr.evtania.android.api.ConversationRequest;
import fr.evtania.android.api.ConversationTask;
import fr.evtania.android.api.FetchUserTask;
import fr.evtania.android.api.Message;
import fr.evtania.android.api.ProfileRequest;
import fr.evtania.android.api.SendMessageTask;
import fr.evtania.android.api.User;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.StateLayout;
import fr.evtania.android.ui.StateLayoutBuilder;

import java.util.ArrayList;
import java.util.List;

public class ConversationChatFragment extends BaseWebviewFragment
		implements ApiCallback<Conversation>, TitledFragment {
	public static final String TAG = ConversationChatFragment.class.getSimpleName();
	/**
	 * Read from the arguments. It is 0 when the fragment is opened with newInstanceForUser, which
	 * makes createRequest key on otherUserId instead.
	 */
	private long conversationId;
	private long otherUserId;
	private short otherUserRole;
	Conversation conversation;

	/**
	 * Switches the web view between progress, content and empty views through
	 * ChatContentStateProvider.
	 */
	StateLayout contentState;

	/**
	 * requestDone becomes true once the conversation request answers. loadFailed marks a failed
	 * request and is cleared when a new request starts.
	 */
	boolean requestDone;
	boolean loadFailed;

	MaterialDialog sendingDialog;

	public static ConversationChatFragment newInstance(long conversationId) {
		ConversationChatFragment fragment = new ConversationChatFragment();
		Bundle args = new Bundle();
		args.putLong("conversationId", conversationId);
		fragment.setArguments(args);
		return fragment;
	}

	public static ConversationChatFragment newInstanceForUser(long otherUserId, short otherUserRole) {
		ConversationChatFragment fragment = new ConversationChatFragment();
		Bundle args = new Bundle();
		args.putLong("otherUserId", otherUserId);
		args.putShort("otherUserRole", otherUserRole);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Converts each API message into a page-side Message model, wrapped as a new
	 * window.MessageModel(...) expression. The results are returned as one array inside a
	 * one-element argument array for toJsArgs. self is 1 when the sender id matches the stored
	 * current user id. Example: two messages give args[0] holding two holders.
	 */
	public static Object[] buildMessageArgs(Conversation conversation, Context context) {
		Object[] args = new Object[1];
		List<Object> argList = new ArrayList<>();

		long currentUserId = UserPrefs.getUserId(context);

		final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-d HH:mm:ss").create();
		for (final Message message : conversation.messages) {
			final User sender = message.findSender(conversation);

			fr.evtania.android.messenger.Message msg = new fr.evtania.android.messenger.Message();
			msg.text = message.text;
			msg.date = message.createdAt;
			msg.self = sender.id == currentUserId ? 1 : 0;

			fr.evtania.android.messenger.User user = new fr.evtania.android.messenger.User();
			user.id = sender.id;
			user.firstname = sender.firstName;
			user.photo = sender.getAvatarOrDefault();

			msg.user = user;
			// '%' is written as a JSON unicode escape so that the javascript: URL decoding
			// cannot turn message content into script syntax.
			UrlHolder holder = new UrlHolder("new window.MessageModel(" + gson.toJson(msg).replace("%", "\\u0025") + ")");
			argList.add(holder);
		}
		args[0] = argList.toArray();

		return args;
	}

	/**
	 * Example: conversationId 42 yields a key for conversation 42. With conversationId 0 and
	 * otherUserId 7, the key targets user 7.
	 */
	final ConversationKey createRequest() {
		return conversationId != 0l ? ConversationKey.forConversationId(conversationId)
				: ConversationKey.forUserId(otherUserId);
	}

	/**
	 * Sends every message of the current conversation to the page in one window.Messages.add call.
	 * conversation must be non-null.
	 */
	final void pushMessagesToWebView() {
		Log.d(TAG, "javascript:window.Messages.add(" + toJsArgs(buildMessageArgs(conversation, getContext())) + ");");
		webView.loadUrl("javascript:window.Messages.add(" + toJsArgs(buildMessageArgs(conversation, getContext())) + ");");
	}

	final void updateActivityTitle() {
		try {
			((HomeActivity) getActivity()).updateTitle();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from page JavaScript on a bridge thread. It moves to the UI thread to ask the page
	 * for its message data, which comes back through getMessageFromWebview.
	 */
	@JavascriptInterface
	public void AndroidSendMessage() {
		getActivity().runOnUiThread(new RequestMessageDataRunnable(this));
	}

	@Override
	public String getTitle() {
		return conversation != null ? conversation.getOtherUser(
				getContext()).getDisplayName() : getString(R.string.fragment_title_conversation);
	}

	/**
	 * Also receives SendMessageCallback's result, so a sent message replaces the conversation and
	 * pushes it again. Results are ignored once the fragment is detached. A successful null value
	 * for a fragment opened by user triggers a profile fetch that builds an empty conversation.
	 */
	@Override
	public void onResult(ApiResult<Conversation> result) {
		if (!this.isAdded()) return;
		requestDone = true;
		if (result.isSuccess()) {
			conversation = result.getValue();
			if (conversation != null) {
				updateActivityTitle();
				if (isLoaded()) {
					pushMessagesToWebView();
				}
			} else if (otherUserId != 0) {
				new FetchUserTask(getContext(), new ConversationLoadCallback(this))
						.execute(new ProfileRequest(otherUserRole, otherUserId));
			}
		} else {
			loadFailed = true;
			result.showErrorToast(getContext());
		}
		contentState.updateVisibility();
	}

	/**
	 * Null or empty text is ignored. A loaded conversation is required. The other user is saved
	 * through RoleUtils, and the request is addressed to that user's id.
	 */
	public void sendMessage(String value) {
		if (value == null || value.isEmpty()) return;

		RoleUtils.saveUser(getContext(), conversation.getOtherUser(getContext()));
		new SendMessageTask(getContext(), new SendMessageCallback(this)).execute(new ConversationRequest(
				conversation.getOtherUser(
						getContext()).id,
				value));
	}

	@Override
	protected String getPageName() {
		return "tchat-integration.html";
	}

	/**
	 * Mirrors onResult: messages are pushed here only if the request has already answered. The
	 * content view is refreshed one second later by UpdateStateRunnable.
	 */
	@Override
	protected void onPageFinished() {
		if (requestDone) {
			if (conversation != null) {
				pushMessagesToWebView();
				new Handler().postDelayed(new UpdateStateRunnable(this), 1000);
			} else {
				contentState.updateVisibility();
			}
		}
	}

	@Override
	public void onRequestStarted() {
		loadFailed = false;
		contentState.updateVisibility();
	}

	/**
	 * Parses the page's message JSON off the UI thread and posts only its text to sendMessage on
	 * the UI thread.
	 */
	@JavascriptInterface
	public void getMessageFromWebview(String result) {
		fr.evtania.android.messenger.Message message = ApiClient.createGson().fromJson(result,
				fr.evtania.android.messenger.Message.class);
		String messageText = message.text;

		// Be sure we're back on the UIThread to send a new message event
		getActivity().runOnUiThread(new ReceivedMessageRunnable(this, messageText));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			conversationId = getArguments().getLong("conversationId", 0l);
			otherUserId = getArguments().getLong("otherUserId", 0l);
			otherUserRole = getArguments().getShort("otherUserRole", (short) 0);
		}

		requestDone = false;
		contentState = new StateLayoutBuilder().contentViewId(R.id.webview)
				.stateController(new ChatContentStateProvider(this))
				.emptyClickListener(new RetryLoadClickListener(this))
				.build();

		sendingDialog = new MaterialDialog.Builder(getContext())
				.content(getString(R.string.sending_message))
				.progress(true, 0)
				.contentGravity(GravityEnum.CENTER)
				.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		contentState.attach((ViewGroup) view);

		// A conversation kept from an earlier view of this same fragment instance is not requested
		// again.
		if (conversation == null) {
			new ConversationTask(getContext(), this).execute(createRequest());
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsHelper.sendScreen(getContext(), "Chat");
	}
}
