/*
 * Conversation between two users as decoded from the API, with helpers that find the other
 * participant and the latest message.
 */
package fr.evtania.android.api;

import android.content.Context;

import java.util.List;

import fr.evtania.android.UserPrefs;

public class Conversation {
    @com.google.gson.annotations.SerializedName("id")
    public long id;

    @com.google.gson.annotations.SerializedName("user1")
    public User firstUser;

    @com.google.gson.annotations.SerializedName("user2")
    public User secondUser;

    @com.google.gson.annotations.SerializedName("read")
    public Boolean read;

    @com.google.gson.annotations.SerializedName("messages")
    public List<Message> messages;
    
    /**
     * Compares firstUser's id with the id from UserPrefs; on a match it returns secondUser,
     * otherwise firstUser.
     */
    public User getOtherUser(Context context) {
        long currentUserId = UserPrefs.getUserId(context);
        return firstUser.id == currentUserId ? secondUser: firstUser;
    }

    /**
     * Takes the final list element as the latest; returns null when messages is null or empty.
     */
    public Message getLastMessage() {
        return messages != null && messages.size() > 0 ? messages.get(messages.size()-1) : null;
    }

    /**
     * A missing read flag counts as unread.
     */
    public Boolean isRead() {
        return read != null && read;
    }
}
