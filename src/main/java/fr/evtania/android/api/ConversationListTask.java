/*
 * Fetches the signed-in user's conversations with the stored Authorization header; on success, it
 * passes each conversation's other participant to RoleUtils.saveUser before the callback runs.
 */
package fr.evtania.android.api;

import android.content.Context;

import java.util.List;

import retrofit.RetrofitError;

import fr.evtania.android.RoleUtils;

public class ConversationListTask extends ApiTask<Void, List<Conversation>> {
    public ConversationListTask(Context context, ApiCallback<List<Conversation>> callback) {
        super(context, callback);
    }

    @Override
    protected List<Conversation> callApi(ApiService apiService, Void ignored) throws RetrofitError {
        return apiService.getConversations(ApiClient.getAuthorizationHeader(getContext()));
    }

    @Override
    protected void deliver(ApiResult<List<Conversation>> result) {
        // A null list with no error still counts as success, hence the separate null check.
        if (result.isSuccess() && result.getValue() != null) {
            for (Conversation conversation: result.getValue()) {
                RoleUtils.saveUser(getContext(), conversation.getOtherUser(getContext()));
            }
        }
    }
}
