/*
 * Identifies a conversation either directly by its id or by the other participant's user id;
 * ConversationTask checks the conversation id first.
 */
package fr.evtania.android.api;

public class ConversationKey {
    public long conversationId;
    public long userId;

    public static ConversationKey forConversationId(long id) {
        ConversationKey conversationKey = new ConversationKey();
        conversationKey.conversationId = id;
        return conversationKey;
    }

    public static ConversationKey forUserId(long userId) {
        ConversationKey conversationKey = new ConversationKey();
        conversationKey.userId = userId;
        return conversationKey;
    }
    
    /**
     * Zero serves as the unset marker, so an id of 0 counts as absent.
     */
    public boolean hasConversationId() { 
        return conversationId != 0;
    }

    public boolean hasUserId() {
        return userId != 0;
    }
}
