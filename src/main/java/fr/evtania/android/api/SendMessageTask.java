/*
 * Creates a conversation by posting a ConversationRequest, which holds the other user and the
 * text, to ApiService.createConversation with the stored authorization header. The server's
 * Conversation is returned.
 */
package fr.evtania.android.api;

import android.content.Context;

import retrofit.RetrofitError;

public class SendMessageTask extends ApiTask<ConversationRequest, Conversation> {
    public SendMessageTask(Context context, ApiCallback<Conversation> callback) {
        super(context, callback);
    }

    @Override
    protected Conversation callApi(ApiService apiService, ConversationRequest request) throws RetrofitError {
        return apiService.createConversation(ApiClient.getAuthorizationHeader(getContext()), request);
    }

    @Override
    protected void deliver(ApiResult<Conversation> result) {
    }
}
