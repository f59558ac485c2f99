/*
 * Shows the user's conversations in a list and opens a chat fragment when one is tapped. The list
 * is kept in conversations, so a recreated view reuses it instead of fetching again. Each
 * successful load recomputes the unread count in UserPrefs, refreshes the HomeActivity drawer,
 * sorts the list and hands it to the adapter. contentState, driven by ConversationsStateProvider,
 * is refreshed when a request starts and when it answers.
 */
package fr.evtania.android.messenger;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.evtania.android.HomeActivity;
import fr.evtania.android.R;
import fr.evtania.android.TitledFragment;
import fr.evtania.android.UserPrefs;
import fr.evtania.android.api.ApiCallback;
import fr.evtania.android.api.ApiResult;
import fr.evtania.android.api.Conversation;
import fr.evtania.android.api.ConversationListTask;
import fr.evtania.android.ui.AnalyticsHelper;
import fr.evtania.android.ui.DividerItemDecoration;
import fr.evtania.android.ui.HomeActivityFragment;
import fr.evtania.android.ui.StateLayout;
import fr.evtania.android.ui.StateLayoutBuilder;

import java.util.Collections;
import java.util.List;

public class ConversationsListFragment extends HomeActivityFragment
		implements ApiCallback<List<Conversation>>, ConversationClickHandler, TitledFragment {
	public static final String TAG = ConversationsListFragment.class.getSimpleName();

	StateLayout contentState;

	@Bind(R.id.list)
	RecyclerView list;
	ConversationsAdapter adapter;
	/**
	 * True between onRequestStarted and onResult.
	 */
	boolean loading = false;
	/**
	 * The last loaded list. It stays null until a successful non-null response, which keeps
	 * onCreateView requesting again.
	 */
	private List<Conversation> conversations;

	@Override
	public String getTitle() {
		return getString(R.string.fragment_title_conversations_list);
	}

	@Override
	public void onResult(ApiResult<List<Conversation>> result) {
		// Responses that arrive after the fragment is detached are ignored. A failure keeps any
		// list already shown and only shows a toast.
		if (!isAdded()) return;
		loading = false;
		if (result.isSuccess()) {
			conversations = result.getValue();
			if (conversations != null) {
				int unreadCount = 0;
				for (Conversation conv : conversations) {
					if (!conv.isRead()) unreadCount++;
				}
				UserPrefs.setUnreadMessagesCount(getContext(), unreadCount);
				((HomeActivity) getActivity()).refreshDrawer();
				// The list is sorted in place, so the stored list and the adapter share the same
				// order.
				Collections.sort(conversations, new ConversationComparator(this));
				adapter.setConversations(conversations);
				adapter.notifyDataSetChanged();
			}
		} else {
			result.showErrorToast(getContext());
		}
		contentState.updateVisibility();
	}

	@Override
	public void onConversationClick(Conversation conversation) {
		// Opening an unread conversation lowers the stored unread count by one, clamped at 0. It
		// also marks the conversation read locally so a second tap does not lower the count again.
		// Example: a stored count of 0 stays 0.
		if (!conversation.isRead()) {
			int unreadCount = UserPrefs.getUnreadMessagesCount(getContext()) - 1;
			if (unreadCount < 0) unreadCount = 0;
			UserPrefs.setUnreadMessagesCount(getContext(), unreadCount);
			((HomeActivity) getActivity()).refreshDrawer();
			conversation.read = true;
		}
		// The chat replaces this fragment in the container and is added to the back stack, so back
		// returns to the list.
		getFragmentManager().beginTransaction()
				.replace(R.id.container,
						ConversationChatFragment.newInstance(conversation.id))
				.addToBackStack(null)
				.commit();
	}

	@Override
	public void onRequestStarted() {
		loading = true;
		contentState.updateVisibility();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentState = new StateLayoutBuilder()
				.contentViewId(R.id.list)
				.stateController(new ConversationsStateProvider(this))
				.emptyText(R.string.messages_list_empty_layout_text,
						R.string.messages_list_empty_layout_subtext)
				.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class's view is discarded, and the list layout is inflated instead.
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		ButterKnife.bind(this, view);

		list.setHasFixedSize(true);
		list.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
		list.setItemAnimator(new DefaultItemAnimator());
		list.setLayoutManager(new LinearLayoutManager(getContext()));

		adapter = new ConversationsAdapter(getContext(), this);
		list.setAdapter(adapter);
		// A list from an earlier view is reused, so returning to this fragment shows it without a
		// new request.
		if (conversations != null) {
			adapter.setConversations(conversations);
			adapter.notifyDataSetChanged();
		}

		contentState.attach((ViewGroup) view);

		if (conversations == null) {
			new ConversationListTask(getContext(), this).execute();
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsHelper.sendScreen(getContext(), "Messagerie accueil");
	}
}
