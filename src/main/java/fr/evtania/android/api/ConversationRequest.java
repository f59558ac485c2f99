/*
 * Gson body for opening a conversation: the other user's id is sent under the user2 key, beside
 * the message text.
 */
package fr.evtania.android.api;

public class ConversationRequest {
    public ConversationRequest(long otherUserId, String text) {
        this.otherUserId = otherUserId;
        this.text = text;
    }

    @com.google.gson.annotations.SerializedName("user2")
    public long otherUserId;

    @com.google.gson.annotations.SerializedName("text")
    public String text;
}
