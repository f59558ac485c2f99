/*
 * Resolves one conversation from a ConversationKey: a conversation id leads to a direct fetch,
 * otherwise a user id leads to a scan of the whole conversation list. The result is null when
 * neither id is set or when no conversation matches.
 */
package fr.evtania.android.api;

import android.content.Context;

import java.util.List;

import retrofit.RetrofitError;

public class ConversationTask extends ApiTask<ConversationKey, Conversation> {
    public ConversationTask(Context context, ApiCallback<Conversation> callback) {
        super(context, callback);
    }

    @Override
    protected Conversation callApi(ApiService apiService, ConversationKey conversationKey) throws RetrofitError {
        Conversation conversation = null;
        // When both ids are set, the conversation id wins.
        if (conversationKey.hasConversationId()) {
            conversation = apiService.getConversation(
                    ApiClient.getAuthorizationHeader(getContext()),
                    conversationKey.conversationId
            );
        } else if (conversationKey.hasUserId()) {
            // Look for the conversation held with the given user
            List<Conversation> conversations = apiService.getConversations(
                    ApiClient.getAuthorizationHeader(getContext())
            );
            if (conversations != null) {
                // Returns the first conversation whose other participant, as judged by
                // getOtherUser, has the requested id.
                for (Conversation possibleConversation: conversations) {
                    if (possibleConversation
                            .getOtherUser(getContext()).id == conversationKey.userId) {
                        conversation = possibleConversation;
                        break;
                    }
                }
            }
        }
        return conversation;
    }

    @Override
    protected void deliver(ApiResult<Conversation> result) {}
}
