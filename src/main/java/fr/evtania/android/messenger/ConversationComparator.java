/*
 * Sorts conversations newest first by the creation time of their last message, and puts
 * conversations with no last message after all others. The list sort calls compare, which casts
 * both arguments to Conversation and passes them to compareConversations.
 */
package fr.evtania.android.messenger;

import java.util.Comparator;

import fr.evtania.android.api.Conversation;

class ConversationComparator implements Comparator {
    final ConversationsListFragment fragment;

    ConversationComparator(ConversationsListFragment fragment) {
        this.fragment = fragment;
    }

    public int compareConversations(Conversation conversation1, Conversation conversation2) {
        if (conversation1.getLastMessage() == null && conversation2.getLastMessage() == null) {
            return 0;
        } else if (conversation2.getLastMessage() == null) {
            return -1;
        } else if (conversation1.getLastMessage() == null) {
            return 1;
        } else {
            // The arguments are swapped to sort in descending order: if conversation2's message is
            // later, the result is positive, so conversation1 goes after it.
            return conversation2.getLastMessage().createdAt.compareTo(conversation1.getLastMessage().createdAt);
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareConversations((Conversation) lhs, (Conversation) rhs);
    }
}
